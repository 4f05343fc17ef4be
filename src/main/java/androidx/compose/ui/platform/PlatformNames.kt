package androidx.compose.ui.platform

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias CompositionLocalsKt = com.melrorio.xime.compat.CompositionLocalsBridge
