package androidx.transition

/** The listener of transition events, as TransitionNotification names it. */
typealias TransitionListener = Transition.TransitionListener
