package androidx.compose.runtime.internal

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias Thread_jvmKt = com.melrorio.xime.compat.ComposableLambdaBridge
