/*
 * Wraps a KeyboardLayout call in a composable lambda, passing on the event handler, view model,
 * callbacks, UI state, enabled flag, modifier and visibility in order.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel

internal fun KeyboardLayoutContent(onEvent: (KeyboardEvent) -> Unit, model: KeyboardViewModel, callbacks: KeyboardCallbacks, state: KeyboardUiState, enabled: Boolean, modifier: Modifier, visible: Boolean): @Composable () -> Unit = {
    KeyboardLayout(onEvent, model, callbacks, state, enabled, modifier, visible)
}
