package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.Color

/** 负责键盘UI渲染的调色板。 */
data class KeyboardPalette(
    val keyboardBackgroundColor: Color,
    val keyBackgroundColor: Color,
    val keyTextColor: Color,
    val specialKeyBackgroundColor: Color,
    val specialKeyTextColor: Color,
    val bubbleBgColor: Color,
    val accentKeyBackgroundColor: Color,
    val accentKeyTextColor: Color,
    val popupTextColor: Color,
    val pressHighlightColor: Color?,
)
