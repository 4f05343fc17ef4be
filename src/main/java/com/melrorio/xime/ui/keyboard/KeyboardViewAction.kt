package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.settings.KeyAction
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * Back action of [KeyboardView]: forwards to [onBackPressed] first, then either
 * clears the pending candidates or navigates back from the current page.
 *
 * @param onBackPressed parent's onBackPressed to forward
 * @param isOverlay when true, clears the pending candidates instead of navigating
 * @param model the keyboard view model
 * @param pendingCandidates mutable pending candidate list
 * @param pendingPairs mutable pending selection-phrase pairs
 * @param revision refresh counter
 * @param keyboardPage current keyboard page (used for Main/Overlay/Panel branch)
 */
class KeyboardViewAction(
    private val onBackPressed: (() -> Unit)?,
    private val isOverlay: Boolean,
    private val model: KeyboardViewModel,
    private val pendingCandidates: MutableState<List<String>>,
    private val pendingPairs: MutableState<List<Pair<Int, String>>>,
    private val revision: MutableIntState,
    private val keyboardPage: State<KeyboardPage>,
) : kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        // The parent's back handler always runs first, before candidates are cleared or any
        // navigation.
        onBackPressed?.invoke()
        // In overlay mode only the pending candidates and pairs are cleared and revision is
        // bumped. No page navigation happens.
        if (isOverlay) {
            pendingCandidates.value = emptyList()
            pendingPairs.value = emptyList()
            revision.intValue++
        } else when (keyboardPage.value) {
            is KeyboardPage.Overlay -> {
                // An overlay with an empty back stack is closed, otherwise one level is popped. A
                // panel is exited, and the main page collapses its expanded candidates.
                if ((keyboardPage.value as KeyboardPage.Overlay).backStack.isEmpty()) model.closeOverlay()
                else model.popOverlay()
            }
            is KeyboardPage.Panel -> model.exitPanel()
            is KeyboardPage.Main -> model.setCandidatePageExpanded(false)
        }
    }
}

/**
 * Key press action: runs [action] through [invokeKeyAction] when
 * [useKeyAction] is set, otherwise feeds [digit] to the T9 controller.
 *
 * @param useKeyAction whether the key action is used instead of T9 input
 * @param action key action to run
 * @param onTextAction single-argument handler passed to [invokeKeyAction]
 * @param callbacks keyboard callbacks
 * @param onKeyPress two-argument handler passed to [invokeKeyAction]
 * @param controller T9 input controller
 * @param digit digit sent to the T9 controller
 */
class T9KeyPressAction(
    private val useKeyAction: Boolean,
    private val action: KeyAction,
    private val onTextAction: (String) -> Unit,
    private val callbacks: KeyboardCallbacks,
    private val onKeyPress: (String, Boolean) -> Unit,
    private val controller: T9InputController,
    private val digit: String,
) : kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        // With useKeyAction set the key action runs and the digit is ignored. Otherwise only the
        // digit goes to the T9 controller.
        if (useKeyAction) {
            // callbacks.onCommitText is passed as a function value here, not invoked.
            invokeKeyAction(action, onTextAction, callbacks.onCommitText, onKeyPress)
        } else {
            controller.onDigitPressed(digit)
        }
    }
}
