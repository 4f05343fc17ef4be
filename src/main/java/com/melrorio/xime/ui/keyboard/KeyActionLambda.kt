/*
 * Dispatches a key action when invoked: for classId 0 and 1 it routes the action inline, otherwise
 * it defers to KeyboardLayoutKt.invokeKeyAction.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.settings.KeyAction

class KeyActionLambda(
    val keyAction: KeyAction,
    val onCommit: ((String) -> Unit)?,
    val onKey: (String) -> Unit,
    val onGesture: ((GestureAction?, String) -> Unit)?,
    val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0, 1 -> {
                val action = keyAction
                val gestureAction = action.action

                if (gestureAction == GestureAction.COMMIT) {
                    // The text is the action's value unless that is empty, in which case it is the
                    // label; it goes to onCommit, or to onKey when onCommit is null.
                    val commitText = action.value.takeIf { swipeText -> swipeText.isNotEmpty() }
                        ?: action.label
                    val commitAction = onCommit ?: onKey
                    commitAction.invoke(commitText)
                } else {
                    // Non-commit actions go to onGesture with the same value-or-label text; if
                    // onGesture is null the action is dropped.
                    onGesture?.invoke(
                        gestureAction,
                        action.value.takeIf { swipeText -> swipeText.isNotEmpty() }
                            ?: action.label,
                    )
                }
            }
            else -> KeyboardLayoutKt.invokeKeyAction(keyAction, onCommit, onKey, onGesture)
        }
    }
}
