package androidx.compose.ui.focus

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias FocusTraversalKt = com.melrorio.xime.compat.ModifierCallbackBridge
