/*
 * Runs an optional callback and then one keyboard action. Id 0 sends an "enter" key press with
 * false, and any other id invokes the dark-mode toggle callback.
 */
package com.melrorio.xime.ui.keyboard

class `KeyboardViewKt$$ExternalSyntheticLambda57`(
    function: Function0<*>?,
    callbacks: KeyboardCallbacks,
    classId: Int,
) : Function0<Any?> {
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Function0<*>? = function
    @JvmField val `f$1`: KeyboardCallbacks = callbacks

    override fun invoke(): Any? {
        when (`$r8$classId`) {
            0 -> {
                val function = `f$0`
                val callbacks = `f$1`
                // The optional callback runs before the keyboard action in both branches.
                if (function != null) {
                    function.invoke()
                }
                callbacks.onKeyPress.invoke("enter", false)
                return Unit
            }
            else -> {
                val function = `f$0`
                val callbacks = `f$1`
                if (function != null) {
                    function.invoke()
                }
                callbacks.onToggleDarkMode.invoke()
                return Unit
            }
        }
    }
}
