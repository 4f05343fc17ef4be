package androidx.compose.foundation.gestures

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias ScrollableKt = com.melrorio.xime.compat.FoundationBridge
