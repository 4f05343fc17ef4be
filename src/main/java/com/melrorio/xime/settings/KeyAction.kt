package com.melrorio.xime.settings

import com.melrorio.xime.keyboard.GestureAction

/**
 * One gesture's action on a key, as a key config gives it: what runs ([action]) with which text
 * ([value]), and how it shows ([label] or [icon], [display], [bubble]).
 */
data class KeyAction(
    val action: GestureAction? = null,
    val value: String = "",
    val label: String = "",
    val icon: String = "",
    val display: DisplayMode = DisplayMode.KEY,
    val bubble: Boolean = true,
)
