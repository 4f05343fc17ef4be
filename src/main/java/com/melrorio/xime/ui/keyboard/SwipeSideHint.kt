package com.melrorio.xime.ui.keyboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** The hint of a key's left or right swipe beside its label, faded as the other hints are. */
@Composable
internal fun SwipeSideHint(text: String, color: Color, fontSize: TextUnit, fontFamily: FontFamily?) {
    Text(
        text = text,
        color = color.copy(alpha = 0.6f),
        fontSize = fontSize,
        fontFamily = fontFamily,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 1.sp,
        maxLines = 1,
    )
}
