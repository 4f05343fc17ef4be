/*
 * Runs a pre-action callback and then dispatches a key action through
 * KeyboardLayoutKt.invokeKeyAction with the stored commit, key and gesture handlers.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.material3.`ListItemKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.ImeKeyboardCallbacksKeyLambda
import com.melrorio.xime.settings.KeyAction

class KeyActionDismissLambda(
    val lambda: KeyboardLayoutPreActionLambda,
    val keyAction: KeyAction,
    val onCommit: Function1<*, *>?,
    onKey: ImeKeyboardCallbacksKeyLambda,
    onGesture: `ListItemKt$$ExternalSyntheticLambda2`,
    val classId: Int
) : () -> Unit {
    val onKey: Function1<*, *> = onKey
    val onGesture: Function2<*, *, *> = onGesture

    /**
     * Both classId branches do the same thing: the pre-action lambda always runs first, so its
     * effects land before the key action is dispatched.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                lambda.invoke()
                KeyboardLayoutKt.invokeKeyAction(keyAction, onCommit, onKey, onGesture)
            }
            else -> {
                lambda.invoke()
                KeyboardLayoutKt.invokeKeyAction(keyAction, onCommit, onKey, onGesture)
            }
        }
    }
}
