/*
 * Returns a draw callback that paints the node's own content, then a long-press scrim, an optional
 * swipe bubble and, last, a fading glide trail. The trail appears only while glideActive and
 * glideVisible are both true. It is drawn as one gradient segment per consecutive pair of
 * state.points, with each end faded by its age against state.frameTimeMs.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import com.melrorio.xime.glide.GlidePoint

internal fun SwipeTrailDraw(controller: SwipeBubbleController, data: BubbleDrawData?, state: GlideTrailState, color: Color, glideActive: MutableState<Boolean>, glideVisible: MutableState<Boolean>): (ContentDrawScope) -> Unit = { scope: ContentDrawScope ->
    scope.drawContent()
    scope.drawLongPressScrim(controller.state.isLongPress)
    if (data != null) {
        scope.drawSwipeBubble(data)
    }
    if (glideActive.value && glideVisible.value) {
        val trailPoints: List<GlidePoint> = state.points
        if (trailPoints.size >= 2) {
            val now = state.frameTimeMs
            val decayMs = 280f
            for (i in 1 until trailPoints.size) {
                val p0 = trailPoints[i - 1]
                val p1 = trailPoints[i]
                val age0 = (now - p0.timeMs).coerceAtLeast(0L)
                // Opacity falls linearly from 1 at age 0 to 0 at 280 ms and is then squared, so a
                // point 140 ms old gets 0.5 and then 0.25.
                val alpha0 = (1f - age0 / decayMs).coerceIn(0f, 1f)
                val a0 = alpha0 * alpha0
                val age1 = (now - p1.timeMs).coerceAtLeast(0L)
                val alpha1 = (1f - age1 / decayMs).coerceIn(0f, 1f)
                val a1 = alpha1 * alpha1
                // When both ends are fully faded, the segment is invisible and is skipped.
                if (a0 == 0f && a1 == 0f) continue
                val start = Offset(p0.x, p0.y)
                val end = Offset(p1.x, p1.y)
                // Zero-length segments from repeated points are skipped.
                if (start != end) {
                    // Stroke width follows the fade, from (1+1)*7/2+1 = 8 dp when both ends are
                    // fresh down to 1 dp when both are faded.
                    scope.drawLine(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                color.copy(alpha = a0),
                                color.copy(alpha = a1),
                            ),
                            start = start,
                            end = end,
                        ),
                        start = start,
                        end = end,
                        strokeWidth = scope.run { ((a0 + a1) * 7f / 2f + 1f).dp.toPx() },
                    )
                }
            }
        }
    }
}
