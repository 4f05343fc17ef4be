package com.melrorio.xime.ui.settings

import com.ximegboard.R

/** The colours of a scheme's light or dark set that the theme editor lists, with their labels. */
enum class ThemeColorField(val labelRes: Int) {
    KEYBOARD_BG(R.string.theme_field_keyboard_bg),
    KEY_BG(R.string.theme_field_key_bg),
    FUNCTION_KEY_BG(R.string.theme_field_function_key_bg),
    KEY_TEXT(R.string.theme_field_key_text),
    CANDIDATE_TEXT(R.string.theme_field_candidate_text),
    ACCENT(R.string.theme_field_accent),
    ENTER_KEY_BG(R.string.theme_field_enter_key_bg),
    ENTER_KEY_ICON(R.string.theme_field_enter_key_icon),
}
