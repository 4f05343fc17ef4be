/*
 * Draws barCount rounded bars, centred both ways, whose heights follow the animated levels and
 * whose colors cycle through the colors list.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class VoiceSpectrumBarsDrawScope(private val barCount: Int, private val spacingFactor: Float, private val gapFactor: Float, private val levels: List<State<Float>>, private val maxBarFraction: Float, private val intensity: Float, private val colors: List<Color>) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {

        val total = barCount
        val w = scope.size.width
        val maxH = scope.size.height
        // Gap between bars is a fraction of the bar width
        val barW = w / (total * spacingFactor)
        val gap = barW * gapFactor
        val totalContent = barW * total + gap * (total - 1)
        // Example: w=300, 10 bars, spacingFactor 1.5 and gapFactor 0.5 give barW=20, gap=10,
        // totalContent=290 and startX=5.
        val startX = (w - totalContent) / 2f  // center the bars

        for (i in 0 until total) {
            // levels needs at least barCount entries. Clamping to 0.05..0.98 keeps every bar
            // visible and below 98% of maxH times maxBarFraction.
            val level = levels[i].value.coerceIn(0.05f, 0.98f)
            val barH = level * maxH * maxBarFraction
            val x = startX + i * (barW + gap)
            // Every bar gets the same alpha: intensity 0 gives 0.5, and intensity 1 gives 1.
            val alpha = 0.5f + intensity * 0.5f
            // colors must not be empty, because the index wraps with i % colors.size.
            val bgColor = colors[i % colors.size].copy(alpha = alpha)

            scope.drawRoundRect(
                color = bgColor,
                topLeft = Offset(x, (maxH - barH) / 2f),
                size = Size(barW, barH),
                cornerRadius = CornerRadius(barW / 2f)
            )
        }
    }

}
