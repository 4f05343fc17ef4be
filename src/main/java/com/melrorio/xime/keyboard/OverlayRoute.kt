package com.melrorio.xime.keyboard

/** Screens that open over the keyboard. */
sealed interface OverlayRoute {
    data object Symbol : OverlayRoute
    data object Emoji : OverlayRoute
    data object SchemaList : OverlayRoute
    data object Menu : OverlayRoute
    data object ToolbarCustomize : OverlayRoute
    data object Edit : OverlayRoute

    /** Clipboard history; [tab] 0 is the history list, 1 the quick-send phrases. */
    data class Clipboard(val tab: Int) : OverlayRoute {
        /** Back from the quick-send form: to the quick-send phrases ([fromExpandPanel]) or the history. */
        constructor(fromExpandPanel: Boolean) : this(if (fromExpandPanel) 1 else 0)
    }
}
