/*
 * Builds a QwertyRowEnv wired to a ServiceHarness service and runs KeyActionInvoker for several
 * KeyAction kinds. It checks what reaches the editor and the Rime candidates. Most positional
 * arguments are fixed flags, zero times and empty strings. The key-press lambda routes to
 * service.keyRouter.handleKeyPress, and the other callbacks are objects built on the service and,
 * for two of them, a bare View.
 */
package com.melrorio.xime.ui.keyboard

import android.view.View
import androidx.compose.material3.`ListItemKt$$ExternalSyntheticLambda2`
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.TextUnit
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.viewmodel.ShiftMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A key's configured actions, run through its row's callbacks into the service. */
@RunWith(RobolectricTestRunner::class)
class KeyActionTest {

    @Test
    fun commitSendRimeAndCommandActionsReachTheEditorAndTheRouter() {
        val h = ServiceHarness()
        val service = h.service
        val view = View(service)
        val gesture = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(service, 3)
        val env = QwertyRowEnv(
            false, false, false, ShiftMode.OFF, 0L, 0L, 0L, 0L, 0L, 0L, 0L, false, 0f, 0f,
            { key: String -> service.keyRouter.handleKeyPress(key, false) },
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(service, view, 0),
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(service, view, 1),
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 0),
            object : `ListItemKt$$ExternalSyntheticLambda2` {
                // Forwards each gesture action and its text to gesture unchanged.
                override fun invoke(action: GestureAction, text: String) { gesture(action, text) }
            },
            `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 3),
            false, false, false, "", "", mutableStateOf(false), { _: Any?, _: Any? -> }, 0, false,
            0L, 0L, TextUnit.Unspecified, "qwerty", 0, 0,
        )
        // Each call builds a fresh invoker for one action and value, with the same env and 0.
        fun run(action: GestureAction, value: String) = KeyActionInvoker(KeyAction(action, value), env, 0).invoke()

        // COMMIT writes the comma to the editor before anything composes, so it stands first in
        // the final text.
        run(GestureAction.COMMIT, "，")
        run(GestureAction.SEND_RIME, "n")
        run(GestureAction.SEND_RIME, "i")
        // Settle lets the engine's work finish before the candidates are read.
        h.settle()
        assertEquals("你", h.candidates.first())
        // The space command commits 你. NONE with "x" adds nothing: the final text has no x.
        run(GestureAction.COMMAND, "space")
        run(GestureAction.NONE, "x")
        h.settle()
        // A commit without a value commits the key's label.
        KeyActionInvoker(KeyAction(GestureAction.COMMIT, "", label = "。"), env, 0).invoke()
        h.settle()
        // The order of the comma, 你 and 。 shows that each action landed in turn.
        assertEquals("，你。", h.editor.text)
    }
}
