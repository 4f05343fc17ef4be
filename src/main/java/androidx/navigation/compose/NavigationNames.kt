package androidx.navigation.compose

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias NavHostKt = com.melrorio.xime.compat.NavHostBridge
