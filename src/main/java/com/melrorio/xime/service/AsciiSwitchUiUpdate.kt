/*
 * Applies an ASCII-mode switch to the UI ahead of any engine confirmation. The service's UI state
 * gets the target flag first, then the keyboard view model receives a matching AsciiModeChanged
 * action for this schema.
 */
@file:Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")
package com.melrorio.xime.service

import com.melrorio.xime.ui.keyboard.KeyboardDispatchAction

import kotlinx.coroutines.CoroutineScope

internal class AsciiSwitchUiUpdate(
    private val router: ImeKeyRouter,
    private val optimisticTarget: Boolean,
    private val schemaId: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        router.service.uiState.value = router.service.uiState.value.copy(
            isAsciiMode = optimisticTarget,
        )
        router.service.keyboardViewModel.dispatch(
            KeyboardDispatchAction.AsciiModeChanged(schemaId, optimisticTarget),
        )
    }
}
