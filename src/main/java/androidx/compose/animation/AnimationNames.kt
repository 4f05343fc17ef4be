package androidx.compose.animation

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias CrossfadeKt = com.melrorio.xime.compat.AnimationModifierBridge
