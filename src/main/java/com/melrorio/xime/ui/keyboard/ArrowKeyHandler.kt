/*
 * Builds a callback that takes a direction string, picks the action bound to "up", "down", "left"
 * or "right", and runs it through invokeKeyAction.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.settings.KeyAction

internal fun ArrowKeyHandler(up: KeyAction?, down: KeyAction?, left: KeyAction?, right: KeyAction?, env: QwertyRowEnv): (String) -> Unit = { dir: String ->
    val action = when (dir) {
        "up" -> up
        "down" -> down
        "left" -> left
        "right" -> right
        else -> null
    }
    if (action != null) {
        // Horizontal moves raise suppressCursorMove before the action runs.
        if (dir == "left" || dir == "right") env.suppressCursorMove.value = true
        invokeKeyAction(action, env.onKeyPress, env.onCommitText, env.onGestureAction)
    }
}
