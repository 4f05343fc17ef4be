package com.melrorio.xime.viewmodel

import androidx.lifecycle.ViewModel
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.ui.keyboard.KeyboardDispatchAction
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import com.melrorio.xime.ui.keyboard.initialKeyboardLayoutState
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

    // --- the page shown: a main keyboard (by type: 0 the full keyboard, 2 handwriting) or an overlay over it
    private val _page = MutableStateFlow<KeyboardPage>(KeyboardPage.Main(0))
    val page: StateFlow<KeyboardPage> = _page.asStateFlow()

    /** The main keyboard that closing the overlays returns to. */
    private var mainPage: KeyboardPage = KeyboardPage.Main(0)

    fun switchMain(type: Int) {
        mainPage = KeyboardPage.Main(type)
        _page.value = mainPage
    }

    /** Opens [route] over the keyboard; an overlay already open goes on the back stack. */
    fun showOverlay(route: OverlayRoute) {
        val current = _page.value
        _page.value = if (current is KeyboardPage.Overlay) {
            KeyboardPage.Overlay(route, current.backStack + current.route)
        } else {
            mainPage = current
            KeyboardPage.Overlay(route)
        }
    }

    /** Closes every overlay: the keyboard under them shows again. */
    fun closeOverlay() {
        if (_page.value is KeyboardPage.Overlay) _page.value = mainPage
    }

    // --- the layout of the keyboard page: which full keyboard, or the number or common symbols page
    private val _keyboardState = MutableStateFlow<KeyboardLayoutState>(KeyboardLayoutState.Chinese)
    val keyboardState: StateFlow<KeyboardLayoutState> = _keyboardState.asStateFlow()

    /** Shows [state]: the number and common symbols pages are panels that return to the main keyboard. */
    fun setKeyboardState(state: KeyboardLayoutState) {
        _keyboardState.value = state
        val mainType = (mainPage as? KeyboardPage.Main)?.type ?: 0
        when (state) {
            KeyboardLayoutState.Number -> _page.value = KeyboardPage.Panel(1, mainType)
            KeyboardLayoutState.CommonSymbol -> _page.value = KeyboardPage.Panel(2, mainType)
            KeyboardLayoutState.Handwriting -> switchMain(2)
            else -> switchMain(0)
        }
    }

    /** Back to the layout the schema starts on. */
    fun returnToMain(schemaId: String, isAsciiMode: Boolean) = setKeyboardState(initialKeyboardLayoutState(schemaId, isAsciiMode))

    // --- shift: a one-shot shift is released by the key it shifted (see KeyboardView's key handler)
    val _shiftMode = MutableStateFlow(ShiftMode.OFF)
    val _isShifted = MutableStateFlow(false)

    /** The shift key: on for the next letter, or off again. */
    fun toggleShift() = setShift(if (_shiftMode.value == ShiftMode.OFF) ShiftMode.SINGLE else ShiftMode.OFF)

    /** A one-shot shift, also out of caps lock. */
    fun singleTapShift() = setShift(if (_shiftMode.value == ShiftMode.SINGLE) ShiftMode.OFF else ShiftMode.SINGLE)

    /** Caps lock on, or off when it is on. */
    fun doubleTapShift() = setShift(if (_shiftMode.value == ShiftMode.LOCKED) ShiftMode.OFF else ShiftMode.LOCKED)

    private fun setShift(mode: ShiftMode) {
        _shiftMode.value = mode
        _isShifted.value = mode != ShiftMode.OFF
    }
}
