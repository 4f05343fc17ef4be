package androidx.compose.foundation.layout.internal

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias InlineClassHelperKt = com.melrorio.xime.compat.LayoutPreconditions
