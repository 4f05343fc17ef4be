package androidx.compose.animation.core

/** The transition a TransitionState is configured with, as the files name it. */
typealias TransitionInstance = Transition<*>
