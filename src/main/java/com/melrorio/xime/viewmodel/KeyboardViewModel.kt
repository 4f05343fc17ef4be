package com.melrorio.xime.viewmodel

import androidx.lifecycle.ViewModel
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.ui.keyboard.KeyboardDispatchAction
import com.melrorio.xime.ui.keyboard.KeyboardLayoutAction
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import com.melrorio.xime.ui.keyboard.initialKeyboardLayoutState
import com.melrorio.xime.ui.keyboard.transition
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
                // The main keyboard follows the mode: the English one while ASCII is on, else the
                // schema's own pad (T9, stroke, whose keys would type their codes in English;
                // handwriting's page is the engine start's to choose). So does the one an open panel
                // goes back to, as leaving the number page leads to the keyboard of the mode then.
                val follows = { layout: KeyboardLayoutState -> layout == KeyboardLayoutState.Chinese || layout == KeyboardLayoutState.English ||
                    layout == KeyboardLayoutState.T9Pinyin || layout == KeyboardLayoutState.Stroke }
                val modeLayout = initialKeyboardLayoutState(action.schemaId, action.isAsciiMode)
                    .takeIf { it != KeyboardLayoutState.Handwriting } ?: transition(KeyboardLayoutAction.SwitchToFull, action.isAsciiMode)
                if (follows(_keyboardState.value)) _keyboardState.value = modeLayout
                if (follows(layoutUnderPanel)) layoutUnderPanel = modeLayout
            }
        }
    }

    // --- the page shown: a main keyboard (by type: 0 the full keyboard, 2 handwriting) or an overlay over it
    private val _page = MutableStateFlow<KeyboardPage>(KeyboardPage.Main(0))
    val page: StateFlow<KeyboardPage> = _page.asStateFlow()

    /** The main keyboard that closing the overlays returns to. */
    private var mainPage: KeyboardPage = KeyboardPage.Main(0)

    fun switchMain(type: Int) {
        // Type 2 (the engine's start on a handwriting schema) shows the handwriting layout.
        if (type == 2) _keyboardState.value = KeyboardLayoutState.Handwriting
        mainPage = KeyboardPage.Main(type)
        _page.value = mainPage
    }

    /** Opens [route] on top: an overlay already open goes on the back stack, to come back to. */
    fun pushOverlay(route: OverlayRoute) {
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

    /** Opens [route] with [backStack] to go back through, whatever was open. */
    fun showOverlay(route: OverlayRoute, backStack: List<OverlayRoute>) {
        val current = _page.value
        if (current !is KeyboardPage.Overlay) mainPage = current
        _page.value = KeyboardPage.Overlay(route, backStack)
    }

    /**
     * Opens [route] over the keyboard on a stack of its own: an overlay open (the menu a tool is
     * opened from) is left, not kept; the first commit's callers push ([pushOverlay]) or give a back
     * stack where they go back to it.
     */
    fun showOverlay(route: OverlayRoute) = showOverlay(route, emptyList())

    /** Back one overlay; the last one closes. */
    fun popOverlay() {
        val current = _page.value as? KeyboardPage.Overlay ?: return
        if (current.backStack.isEmpty()) closeOverlay()
        else _page.value = KeyboardPage.Overlay(current.backStack.last(), current.backStack.dropLast(1))
    }

    // --- the expanded candidate page over the keyboard
    private val _candidatePageExpanded = MutableStateFlow(false)
    val candidatePageExpanded: StateFlow<Boolean> = _candidatePageExpanded.asStateFlow()

    fun setCandidatePageExpanded(expanded: Boolean) {
        _candidatePageExpanded.value = expanded
    }

    /** The menu's single-character candidate filter, on or off. */
    val _singleCharFilter = MutableStateFlow(false)

    // --- the layout of the keyboard page: which full keyboard, or the number or common symbols page
    private val _keyboardState = MutableStateFlow<KeyboardLayoutState>(KeyboardLayoutState.Chinese)
    val keyboardState: StateFlow<KeyboardLayoutState> = _keyboardState.asStateFlow()

    /** The layout a panel (number, common symbols) returns to. */
    private var layoutUnderPanel: KeyboardLayoutState = KeyboardLayoutState.Chinese

    /** Shows [state]: the number and common symbols pages are panels that return to the main keyboard (a panel under an overlay is none to return to). */
    fun setKeyboardState(state: KeyboardLayoutState) {
        if (_page.value !is KeyboardPage.Panel && mainPage !is KeyboardPage.Panel) layoutUnderPanel = _keyboardState.value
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

    /** Opens panel [type] (1 numbers, 2 common symbols) over the keyboard. */
    fun enterPanel(type: Int) = setKeyboardState(if (type == 1) KeyboardLayoutState.Number else KeyboardLayoutState.CommonSymbol)

    /** Leaves the open panel for the layout it was opened from; under an open overlay too, which stays open. */
    fun exitPanel() {
        if (_page.value is KeyboardPage.Panel) setKeyboardState(layoutUnderPanel)
        else if (mainPage is KeyboardPage.Panel) {
            val overlay = _page.value
            setKeyboardState(layoutUnderPanel)
            _page.value = overlay
        }
    }

    /** The keyboard as a new input finds it: no overlay, the schema's layout, candidates folded, shift off unless [keepShift]. */
    fun resetKeyboard(schemaId: String, isAsciiMode: Boolean, keepShift: Boolean) {
        closeOverlay()
        setCandidatePageExpanded(false)
        returnToMain(schemaId, isAsciiMode)
        if (!keepShift) setShift(ShiftMode.OFF)
    }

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

    /** The keys of a hardware keyboard so far, system and modifier keys aside, and the editors (and the tool panel's fields) left: each ends the handwriting pad's writing, as a key of the pad does. */
    val hardwareKeyCount = MutableStateFlow(0)

    // --- the clipboard panel: the history the input method service opened
    val clipboardManager: com.melrorio.xime.clipboard.ClipboardManager get() = com.melrorio.xime.clipboard.ClipboardManager.instance!!

    /** The voice session ended: the keyboard leaves any panel it showed over its page. */
    fun exitVoice() = closeOverlay()
}
