package androidx.compose.animation

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias CrossfadeKt = com.melrorio.xime.compat.AnimationModifierBridge

/** The library's private scope class, named by the files as the public scope it implements. */
typealias AnimatedContentScopeImpl = AnimatedContentScope
