/*
 * Defines a small dispatch interface whose single method forwards one transition event to a
 * listener, plus five shared singleton instances in the companion, each calling exactly one
 * TransitionListener callback.
 */
package androidx.transition

interface TransitionNotification {
        /**
         * Each implementation maps this generic call onto one specific TransitionListener
         * callback, so a single loop over listeners can deliver any event kind by taking the
         * matching instance.
         */
        fun notifyListener(listener: TransitionListener, transition: Transition)

        companion object {
            // @JvmField exposes each instance as a static field on the interface for Java callers,
            // instead of through the Companion object.
            @JvmField
            val ON_START: TransitionNotification = object : TransitionNotification {
                override fun notifyListener(listener: TransitionListener, transition: Transition) = listener.onTransitionStart(transition)
            }

            @JvmField
            val ON_END: TransitionNotification = object : TransitionNotification {
                override fun notifyListener(listener: TransitionListener, transition: Transition) = listener.onTransitionEnd(transition)
            }

            @JvmField
            val ON_CANCEL: TransitionNotification = object : TransitionNotification {
                override fun notifyListener(listener: TransitionListener, transition: Transition) = listener.onTransitionCancel(transition)
            }

            @JvmField
            val ON_PAUSE: TransitionNotification = object : TransitionNotification {
                override fun notifyListener(listener: TransitionListener, transition: Transition) = listener.onTransitionPause(transition)
            }

            @JvmField
            val ON_RESUME: TransitionNotification = object : TransitionNotification {
                override fun notifyListener(listener: TransitionListener, transition: Transition) = listener.onTransitionResume(transition)
            }
        }
    }
