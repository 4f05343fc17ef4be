package com.melrorio.xime.ui.settings

import androidx.compose.ui.graphics.Color

// Values without an alpha byte are treated as fully opaque
fun LongToColor(value: Long): Color {
    // Any value up to 0xFFFFFF, including zero and negatives, gets alpha 0xFF; for example,
    // 0x3366CC becomes 0xFF3366CC. Larger values pass through unchanged.
    return Color(if (value <= 16777215L) value or 0xff000000L else value);
}
