/*
 * Builds a no-argument callback that routes a gesture action and its text to the env's callbacks,
 * using one of two routing schemes chosen by classId.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.keyboard.GestureAction

internal fun GestureDispatch(action: GestureAction?, text: String, env: QwertyRowEnv, classId: Int): () -> Unit = {
    if (classId == 0) {
        val onKeyPress = env.onKeyPress
        val onCommitText = env.onCommitText
        val onGestureAction = env.onGestureAction
        // With classId 0, a null action does nothing.
        if (action != null) {
            val safeText = text.ifEmpty { "" }
            // Routed by the action's position in GestureAction
            when (action.ordinal) {
                // Falls back to onKeyPress when onCommitText is null.
                0 -> (onCommitText ?: onKeyPress)(safeText)
                1 -> onKeyPress(safeText)
                2 -> dispatchCommandAction(safeText, onKeyPress)
                // This ordinal is consumed without calling any callback.
                15 -> { }
                else -> onGestureAction?.invoke(action, safeText)
            }
        }
    } else if (action == null || action == GestureAction.COMMIT || action == GestureAction.SEND_RIME) {
        env.onKeyPress(text)
    } else {
        env.onGestureAction?.invoke(action, text)
    }
}
