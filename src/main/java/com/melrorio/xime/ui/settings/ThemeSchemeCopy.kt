package com.melrorio.xime.ui.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.settings.ThemeColorSet
import com.melrorio.xime.ui.theme.KeyboardColorScheme

/**
 * A new custom scheme named [name] that starts from this theme's colours, light and dark; its
 * function keys take the colour the keyboard draws them in (the palette's, else the special keys'),
 * its enter key and label the theme's own colours where it has them (blank: the accent, the key text).
 */
fun KeyboardColorScheme.toCustomColorScheme(name: String): CustomColorScheme = CustomColorScheme(
    "custom_" + System.currentTimeMillis(),
    name,
    themeColorSet(keyboardBgLight, keyBgLight, functionKeyLight ?: specialKeyLight, keyTextLight, candidateTextLight ?: keyTextLight, accentLight, enterKeyLight, accentKeyTextLight),
    themeColorSet(keyboardBgDark, keyBgDark, functionKeyDark ?: specialKeyDark, keyTextDark, candidateTextDark ?: keyTextDark, accentDark, enterKeyDark, accentKeyTextDark),
    false,
)

private fun themeColorSet(background: Color, key: Color, functionKey: Color, keyText: Color, candidateText: Color, accent: Color, enterKey: Color?, enterKeyIcon: Color?) =
    ThemeColorSet(hex(background), hex(key), hex(functionKey), hex(keyText), hex(candidateText), hex(accent), enterKey?.let(::hex).orEmpty(), enterKeyIcon?.let(::hex).orEmpty())

private fun hex(color: Color): String = StorageStats.formatHexColor(color.toArgb().toLong() and 0xFFFFFFFFL)
