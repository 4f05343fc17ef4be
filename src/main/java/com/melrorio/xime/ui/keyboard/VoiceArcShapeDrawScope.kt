/*
 * Draws a panel with a straight bottom edge and a wide circular arc across its top, filled with a
 * vertical gradient that fades from 0.8 alpha at the top to fully transparent at the bottom.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class VoiceArcShapeDrawScope(private val useWhite: Boolean, private val color: Color) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val w = scope.size.width
        val h = scope.size.height
        val cx = w / 2f
        val r = w * 0.8f
        // The radius is 0.8 of the width and the centre sits r below 5% of the height, so the top
        // of the arc lands at 5% of the height; for w=100 and h=50, r=80, cy=82.5 and the arc
        // peaks at y=2.5.
        val cy = h * 0.05f + r

        val arcPath = androidx.compose.ui.graphics.Path().apply {
            moveTo(0f, h)
            lineTo(w, h)
            // Because forceMoveTo is false, the path goes on in a straight line from here to the
            // arc's start point (cx + r, cy), which is 130, 82.5 in the example above.
            lineTo(w, 0f)
            // Draw the arc from right to left (sweep upward over the top)
            arcTo(
                rect = androidx.compose.ui.geometry.Rect(
                    left = cx - r,
                    top = cy - r,
                    right = cx + r,
                    bottom = cy + r
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = -180f,
                forceMoveTo = false
            )
            lineTo(0f, h)
            close()
        }

        val baseColor = if (useWhite) Color.White else color
        val gradientColors = listOf(
            baseColor.copy(alpha = 0.8f),
            baseColor.copy(alpha = 0.5f),
            baseColor.copy(alpha = 0f)
        )

        scope.drawPath(
            path = arcPath,
            brush = Brush.verticalGradient(
                colors = gradientColors,
                startY = 0f,
                endY = h
            )
        )
    }

}
