package androidx.compose.foundation.text

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias BasicTextFieldKt = com.melrorio.xime.compat.FoundationBridge
