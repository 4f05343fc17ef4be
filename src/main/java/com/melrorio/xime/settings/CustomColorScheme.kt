package com.melrorio.xime.settings

import androidx.compose.ui.graphics.Color
import com.melrorio.xime.ui.theme.KeyboardColorScheme

/**
 * One entry pairs a light and a dark colour set under a single id.
 */
data class CustomColorScheme(
    val id: String,
    val name: String,
    val light: ThemeColorSet,
    val dark: ThemeColorSet,
    val highlightFirstCandidate: Boolean,
) {
    /**
     * The scheme as the keyboard draws it: the candidate bar takes the keyboard's background and
     * the chosen candidate the accent; a blank enter key colour follows the accent, a blank enter key
     * icon colour the key text (as the editor's preview draws them). A colour that does not parse is
     * drawn mid grey.
     */
    fun toKeyboardColorScheme(): KeyboardColorScheme = KeyboardColorScheme(
        id, name,
        keyboardBgLight = color(light.keyboardBackground), keyboardBgDark = color(dark.keyboardBackground),
        keyBgLight = color(light.keyBackground), keyBgDark = color(dark.keyBackground),
        specialKeyLight = color(light.functionKeyBackground), specialKeyDark = color(dark.functionKeyBackground),
        keyTextLight = color(light.keyText), keyTextDark = color(dark.keyText),
        accentLight = color(light.accent), accentDark = color(dark.accent),
        candidateBarBgLight = color(light.keyboardBackground), candidateBarBgDark = color(dark.keyboardBackground),
        candidateSelectedTextColorLight = color(light.accent), candidateSelectedTextColorDark = color(dark.accent),
        candidateTextLight = color(light.candidateText), candidateTextDark = color(dark.candidateText),
        accentKeyTextLight = light.enterKeyIconColor.ifBlank { null }?.let(::color), accentKeyTextDark = dark.enterKeyIconColor.ifBlank { null }?.let(::color),
        enterKeyLight = light.enterKeyBackground.ifBlank { null }?.let(::color), enterKeyDark = dark.enterKeyBackground.ifBlank { null }?.let(::color),
        highlightFirstCandidate = highlightFirstCandidate,
    )

    private fun color(hex: String) = Color(StorageStats.parseHexColor(hex) ?: 0xFF808080L)
}
