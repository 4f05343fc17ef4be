package androidx.compose.ui.platform

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias CompositionLocalsKt = com.melrorio.xime.compat.CompositionLocalsBridge

/**
 * The view's composition wrapper, which the library keeps private to its file: named by the
 * lifecycle observer it is, its own state reached in androidx.activity's ActivityPrivateMembers.
 */
typealias WrappedComposition = androidx.lifecycle.LifecycleEventObserver
