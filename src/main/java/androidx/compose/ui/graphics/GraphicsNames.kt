package androidx.compose.ui.graphics

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias ColorKt = com.melrorio.xime.compat.ColorBridge
