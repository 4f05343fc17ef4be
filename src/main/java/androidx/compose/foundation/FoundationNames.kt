package androidx.compose.foundation

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias ImageKt = com.melrorio.xime.compat.FoundationModifierBridge
