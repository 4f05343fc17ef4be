/*
 * Wraps LandscapeKeyboardContent in a composable lambda, passing every argument through unchanged,
 * including the lp strings, extra and the nested content composable.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel

internal fun LandscapeKeyboardHost(onEvent: (KeyboardEvent) -> Unit, model: KeyboardViewModel, callbacks: KeyboardCallbacks, state: KeyboardUiState, enabled: Boolean, visible: Boolean, lp: List<String>, extra: Int, content: @Composable () -> Unit): @Composable () -> Unit = {
    LandscapeKeyboardContent(onEvent, model, callbacks, state, enabled, visible, lp, extra, content)
}
