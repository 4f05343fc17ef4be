package androidx.compose.ui.draw

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias ClipKt = com.melrorio.xime.compat.DrawModifierBridge
