package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp

/**
 * [barCount] bars in the content colour, [barSpacing] dp apart and up to [height] dp high: while
 * [active], bar i follows the level of [levels] at its share of the array, kept within
 * [lowerBound]..[upperBound] of the height; otherwise all rest at [lowerBound].
 */
@Composable
fun AudioSpectrumAnimation(
    modifier: Modifier,
    active: Boolean,
    height: Float,
    levels: FloatArray,
    barSpacing: Float,
    barCount: Int,
    lowerBound: Float,
    upperBound: Float,
) {
    val color = LocalContentColor.current
    val heights = (0 until barCount).map { bar ->
        val level = if (active && levels.isNotEmpty()) levels[bar * levels.size / barCount] else 0f
        val target = level.coerceIn(lowerBound, upperBound)
        val animated by animateFloatAsState(target, label = "spectrum bar")
        animated
    }
    Canvas(modifier = modifier.height(height.dp)) {
        val spacing = barSpacing.dp.toPx()
        val barWidth = ((size.width - spacing * (barCount - 1)) / barCount).coerceAtLeast(1f)
        heights.forEachIndexed { bar, fraction ->
            val barHeight = size.height * fraction
            drawRoundRect(
                color, Offset(bar * (barWidth + spacing), (size.height - barHeight) / 2), Size(barWidth, barHeight),
                CornerRadius(barWidth / 2),
            )
        }
    }
}
