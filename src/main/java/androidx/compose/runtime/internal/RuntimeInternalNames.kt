package androidx.compose.runtime.internal

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias Thread_jvmKt = com.melrorio.xime.compat.ComposableLambdaBridge

/** A composable lambda as the compiled-style lazy lists build it: its key, its body, whether it is tracked. */
internal fun ComposableLambdaImpl(key: Int, block: Any, tracked: Boolean) = ComposableLambdaImpl(key, tracked, block)
