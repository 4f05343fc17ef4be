package com.melrorio.xime.service

import androidx.compose.ui.graphics.Color

object LongToColorMapper : Function1<Long, Color> {
    override fun invoke(p1: Long): Color {
        val l = p1
        // 0 falls back to the default color; values without an alpha byte become opaque
        val lng = if (l == 0L) {
            3860733470
        } else if (l <= 16777215) {
            // Example: 0x336699 becomes 0xFF336699.
            l or 0xFF000000L
        } else {
            l
        }
        return Color(lng)
    }
}
