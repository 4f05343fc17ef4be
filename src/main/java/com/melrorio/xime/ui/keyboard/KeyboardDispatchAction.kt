package com.melrorio.xime.ui.keyboard

/** A change the service tells the keyboard view model about. */
sealed interface KeyboardDispatchAction {
    /** The engine switched ascii mode; the keyboard labels follow it for [schemaId]. */
    data class AsciiModeChanged(val schemaId: String, val isAsciiMode: Boolean) : KeyboardDispatchAction
}
