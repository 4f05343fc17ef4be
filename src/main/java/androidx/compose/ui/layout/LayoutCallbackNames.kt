package androidx.compose.ui.layout

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias RulerKt = com.melrorio.xime.compat.ModifierCallbackBridge
