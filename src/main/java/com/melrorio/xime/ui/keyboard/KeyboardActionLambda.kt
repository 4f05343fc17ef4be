/*
 * Turns an editing button press into a command string for function, using the shared state in the
 * way chosen by classId. Arrow, home and end buttons pass their key name through MenuBarKt's
 * directionAction together with the state, while other branches read or flip the state directly.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState

class KeyboardActionLambda(
    val function: (String) -> Unit,
    val state: MutableState<Any?>,
    val classId: Int
) : () -> Unit {
    /**
     * This form fixes classId at 8, the branch that marks the state true and sends
     * clear_composition.
     */
    constructor(state: MutableState<Any?>, function: (String) -> Unit) : this(function, state, 8)

    override fun invoke() {
        when (classId) {
            0 -> {
                // When the state holds a pending callback, that callback runs instead of sending
                // shift_single.
                if (state.value as Function0<*>? != null) {
                    val pending = state.value as Function0<*>?
                    pending?.invoke()
                } else {
                    function.invoke("shift_single")
                }
            }
            1 -> function.invoke(MenuBarKt.`EditKeyboardLayout_weW6Tmc$directionAction`(state, "arrow_left"))
            2 -> function.invoke(MenuBarKt.`EditKeyboardLayout_weW6Tmc$directionAction`(state, "arrow_up"))
            3 -> {
                // Here the state is a selection toggle: from false it becomes true and sends
                // select_begin, and from true it becomes false and sends select_end.
                val selecting = state.value as Boolean
                state.value = !selecting
                function.invoke(if (!selecting) "select_begin" else "select_end")
            }
            4 -> function.invoke(MenuBarKt.`EditKeyboardLayout_weW6Tmc$directionAction`(state, "arrow_down"))
            5 -> function.invoke(MenuBarKt.`EditKeyboardLayout_weW6Tmc$directionAction`(state, "arrow_right"))
            6 -> function.invoke(MenuBarKt.`EditKeyboardLayout_weW6Tmc$directionAction`(state, "home"))
            7 -> function.invoke(MenuBarKt.`EditKeyboardLayout_weW6Tmc$directionAction`(state, "end"))
            8 -> {
                state.value = true
                function.invoke("clear_composition")
            }
            // With a pair in the state, its first element is sent if it is a non-null string; a
            // null state or a null first element sends nothing.
            9 -> {
                (state.value as Pair<*, *>?)?.let { pair -> (pair.first as String?)?.let { function.invoke(it) } }
            }
            10 -> {
                (state.value as Pair<*, *>?)?.let { pair -> (pair.first as String?)?.let { function.invoke(it) } }
            }
            else -> function.invoke(state.value as String)
        }
    }
}
