package com.melrorio.xime.ui.keyboard

/** Which layout the keyboard shows: a full keyboard of an input mode, or the number or common symbols page. */
sealed interface KeyboardLayoutState {
    /** Pinyin on the full (qwerty) keyboard. */
    data object Chinese : KeyboardLayoutState

    /** Letters as typed on the full keyboard. */
    data object English : KeyboardLayoutState

    data object T9Pinyin : KeyboardLayoutState

    data object Stroke : KeyboardLayoutState

    data object Handwriting : KeyboardLayoutState

    data object Number : KeyboardLayoutState

    data object CommonSymbol : KeyboardLayoutState

    /**
     * The layout [action] leads to from this one: the number or common symbols key leads to its page
     * and, pressed on that page, back to the full keyboard of [isAsciiMode]'s input mode.
     */
    fun transition(action: KeyboardLayoutAction, isAsciiMode: Boolean): KeyboardLayoutState = when (action) {
        KeyboardLayoutAction.SwitchToNumber -> if (this == Number) fullKeyboard(isAsciiMode) else Number
        KeyboardLayoutAction.SwitchToCommonSymbol -> if (this == CommonSymbol) fullKeyboard(isAsciiMode) else CommonSymbol
        KeyboardLayoutAction.SwitchToFull -> fullKeyboard(isAsciiMode)
    }
}

private fun fullKeyboard(isAsciiMode: Boolean): KeyboardLayoutState =
    if (isAsciiMode) KeyboardLayoutState.English else KeyboardLayoutState.Chinese

/** The layout [action] leads to from the full keyboard. */
fun transition(action: KeyboardLayoutAction, isAsciiMode: Boolean): KeyboardLayoutState =
    fullKeyboard(isAsciiMode).transition(action, isAsciiMode)

/** The layout a schema starts on: its own pad for T9, stroke and handwriting schemas, else the full keyboard. */
fun initialKeyboardLayoutState(schemaId: String, isAsciiMode: Boolean): KeyboardLayoutState = when {
    isHandwritingSchema(schemaId) -> KeyboardLayoutState.Handwriting
    isAsciiMode -> KeyboardLayoutState.English
    isT9Schema(schemaId) -> KeyboardLayoutState.T9Pinyin
    isStrokeSchema(schemaId) -> KeyboardLayoutState.Stroke
    else -> KeyboardLayoutState.Chinese
}
