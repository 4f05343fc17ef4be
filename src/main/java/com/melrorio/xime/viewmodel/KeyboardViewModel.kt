package com.melrorio.xime.viewmodel

import androidx.lifecycle.ViewModel
import com.melrorio.xime.ui.keyboard.KeyboardDispatchAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The keyboard's own state, which the service updates through [dispatch]. */
class KeyboardViewModel : ViewModel() {
    private val _isAsciiMode = MutableStateFlow(false)
    val isAsciiMode: StateFlow<Boolean> = _isAsciiMode.asStateFlow()

    private val _schemaId = MutableStateFlow("")
    val schemaId: StateFlow<String> = _schemaId.asStateFlow()

    fun dispatch(action: KeyboardDispatchAction) {
        when (action) {
            is KeyboardDispatchAction.AsciiModeChanged -> {
                _schemaId.value = action.schemaId
                _isAsciiMode.value = action.isAsciiMode
            }
        }
    }
}
