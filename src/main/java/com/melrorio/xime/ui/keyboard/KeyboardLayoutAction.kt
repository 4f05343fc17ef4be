package com.melrorio.xime.ui.keyboard

/** What the mode keys ask of the keyboard's layout (see [KeyboardLayoutState.transition]). */
sealed interface KeyboardLayoutAction {
    /** The number page ("123"). */
    data object SwitchToNumber : KeyboardLayoutAction

    /** The common symbols page. */
    data object SwitchToCommonSymbol : KeyboardLayoutAction

    /** Back to the full keyboard of the current input mode. */
    data object SwitchToFull : KeyboardLayoutAction
}
