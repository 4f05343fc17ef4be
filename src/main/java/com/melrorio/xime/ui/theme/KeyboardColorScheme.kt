package com.melrorio.xime.ui.theme

import androidx.compose.ui.graphics.Color
import com.melrorio.xime.settings.BackgroundConfig

/**
 * A keyboard theme as the theme settings list it and the keyboard draws it: its colours for light
 * and for dark mode under one [id]. A null candidate text colour leaves the key config's colour,
 * a null comment colour the candidate text's, dimmed, a null selected text colour (the
 * highlighted candidate's text on the accent) white, a null function key colour (⌫ ↵ space)
 * the special keys', a null accent key text colour the key text's, and a null bubble colour (a
 * pressed key's preview) the keys', and a null enter key colour the accent.
 * [isDynamic] themes follow the system's colours and [hidden] ones are not offered.
 * [highlightFirstCandidate]: the bar draws its first candidate on the accent.
 */
data class KeyboardColorScheme(
    val id: String,
    val name: String,
    val keyboardBgLight: Color,
    val keyboardBgDark: Color,
    val keyBgLight: Color,
    val keyBgDark: Color,
    val specialKeyLight: Color,
    val specialKeyDark: Color,
    val keyTextLight: Color,
    val keyTextDark: Color,
    val accentLight: Color,
    val accentDark: Color,
    val candidateBarBgLight: Color,
    val candidateBarBgDark: Color,
    val candidateSelectedTextColorLight: Color,
    val candidateSelectedTextColorDark: Color,
    val candidateTextLight: Color? = null,
    val candidateTextDark: Color? = null,
    val candidateCommentLight: Color? = null,
    val candidateCommentDark: Color? = null,
    val functionKeyLight: Color? = null,
    val functionKeyDark: Color? = null,
    val accentKeyTextLight: Color? = null,
    val accentKeyTextDark: Color? = null,
    val popupBgLight: Color? = null,
    val popupBgDark: Color? = null,
    val selectedTextLight: Color? = null,
    val selectedTextDark: Color? = null,
    val enterKeyLight: Color? = null,
    val enterKeyDark: Color? = null,
    val keyboardBackground: BackgroundConfig = BackgroundConfig(),
    val isDynamic: Boolean = false,
    val hidden: Boolean = false,
    val highlightFirstCandidate: Boolean = true,
)
