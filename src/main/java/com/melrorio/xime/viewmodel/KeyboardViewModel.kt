package com.melrorio.xime.viewmodel

import androidx.lifecycle.ViewModel
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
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
}
