package androidx.compose.foundation.shape

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias RoundedCornerShapeKt = com.melrorio.xime.compat.ShapeBridge
