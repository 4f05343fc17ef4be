package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * What the letter keys of a row (KeyboardRowContent) share: their colours, the size of their
 * letters and of their swipe hints, and their shadow (its elevation and corner radius in dp).
 */
class KeyboardRowConfig(
    val keyBackgroundColor: Color,
    val keyTextColor: Color,
    val fontSize: TextUnit,
    val swipeFontSize: TextUnit,
    val shadowEnabled: Boolean,
    val shadowElevation: Float,
    val shadowShapeRadius: Float,
)

/** Whether letter keys show their swipe-up symbols as hints (the "show_letter_hint_symbols" setting, on by default). */
val LocalShowLetterHintSymbols: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

/** The double pinyin finals the letter keys show as their up hints, by letter (none by default). */
val LocalDoublePinyinFinals: ProvidableCompositionLocal<Map<Char, String>> = compositionLocalOf { emptyMap() }
