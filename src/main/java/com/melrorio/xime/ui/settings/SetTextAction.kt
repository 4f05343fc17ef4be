/*
 * Assigns the stored text to the given Compose state whenever the object is called as a function,
 * and returns Unit.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState

class SetTextAction(val text: String, val state: MutableState<Any?>, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> state.value = text
            1 -> state.value = text
            else -> state.value = text
        }
        return Unit
    }
}
