package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel

/**
 * Hide-keyboard or toggle-floating-mode action, run after the optional
 * [inner] action.
 *
 * @param inner optional inner action to invoke first
 * @param callbacks keyboard callbacks
 * @param model keyboard view model
 * @param state keyboard UI state snapshot
 * @param includeModeChange true to toggle floating mode and close the overlay;
 *                          false to hide and reset the keyboard
 */
class HideKeyboardAction(
    private val inner: (() -> Unit)?,
    private val callbacks: KeyboardCallbacks,
    private val model: KeyboardViewModel,
    private val state: KeyboardUiState,
    private val includeModeChange: Boolean,
) : (() -> Unit) {
    override fun invoke() {
        // inner runs before either branch.
        inner?.invoke()
        if (includeModeChange) {
            // The new floating mode negates the isFloatingMode captured in the state at
            // construction.
            callbacks.onFloatingModeChange(!state.isFloatingMode)
            model.closeOverlay()
        } else {
            callbacks.onHideKeyboard()
            // The reset keeps the captured schema and ASCII mode, and always passes false as the
            // third argument.
            model.resetKeyboard(
                state.currentSchemaId,
                state.isAsciiMode,
                false,
            )
        }
    }
}
