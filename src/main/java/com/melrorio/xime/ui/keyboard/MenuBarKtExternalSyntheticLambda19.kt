/*
 * Commits the edited toolbar buttons: both classId branches pass the current list to
 * callbacks.onUpdateToolbarButtons and then set editing to false. The list is read at invoke time,
 * so edits made after construction are included.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState

class MenuBarKtExternalSyntheticLambda19(
    val callbacks: MenuBarCallbacks,
    val buttons: MutableState<*>,
    val editing: MutableState<Boolean>,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val editing = editing
        val buttons = buttons
        val callbacks = callbacks
        return when (classId) {
            0 -> {
                callbacks.onUpdateToolbarButtons.invoke(buttons.value as List<*>)
                editing.value = false
                unit
            }
            else -> {
                callbacks.onUpdateToolbarButtons.invoke(buttons.value as List<*>)
                editing.value = false
                unit
            }
        }
    }
}
