package androidx.compose.foundation.pager

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias PagerStateKt = com.melrorio.xime.compat.FoundationBridge
