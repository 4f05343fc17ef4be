/*
 * Fills a circle centred in the draw area with filledColor or emptyColor; the radius is half the
 * shorter side, so the circle fits inside a non-square area.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class VoiceCircleDrawScope(private val filled: Boolean, private val filledColor: Color, private val emptyColor: Color) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawCircle(
            color = if (filled) filledColor else emptyColor,
            radius = scope.size.minDimension / 2
        )
    }

}
