/*
 * Keeps a glide trail state in step with incoming points and with a periodic tick, chosen by
 * classId. With classId 0 the callback receives the full point list, re-anchors source and display
 * time when a trail starts, stamps the frame time, and stores the mapped and filtered tail of the
 * list. Any other classId acts as a tick that stamps the frame time and empties the trail once its
 * newest point is old enough.
 */
package com.melrorio.xime.ui.keyboard

import android.os.SystemClock
import androidx.compose.material3.`NavigationDrawerKt$$ExternalSyntheticLambda17`
import androidx.compose.runtime.`BroadcastFrameClock$$ExternalSyntheticLambda0`
import com.melrorio.xime.glide.GlidePoint

class GlideTrailLambda(
    val state: GlideTrailState,
    val classId: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                val pointsState = state.`points$delegate`
                val list = value as List<GlidePoint>
                val uptimeMillis = SystemClock.uptimeMillis()
                if (list.isNotEmpty()) {
                    // A new trail re-anchors the source timeline to the display clock.
                    if (list.size == 1 || (pointsState.value as List<*>).isEmpty()) {
                        state.sourceTime = list.first().timeMs
                        // This is the span of the incoming list. For example, a first point at
                        // 1000 and a last at 1150 give 150, so with uptime 50000 the display time
                        // becomes 49850, as if the trail began 150 ms ago. A negative span is
                        // clamped to 0.
                        val durationMs = list.last().timeMs - state.sourceTime
                        state.displayTime = uptimeMillis - durationMs.coerceAtLeast(0L)
                    }
                    state.`frameTimeMs$delegate`.longValue = uptimeMillis
                    // Only the latest 192 points are kept.
                    pointsState.value = list.asSequence()
                        .map(`NavigationDrawerKt$$ExternalSyntheticLambda17`(state, uptimeMillis) as (GlidePoint) -> GlidePoint)
                        .filter(`BroadcastFrameClock$$ExternalSyntheticLambda0`(4, uptimeMillis) as (GlidePoint) -> Boolean)
                        .toList()
                        .takeLast(192)
                }
            }
            else -> {
                val uptimeMillis = SystemClock.uptimeMillis()
                state.`frameTimeMs$delegate`.longValue = uptimeMillis
                val pointsState = state.`points$delegate`
                val lastPoint = (pointsState.value as List<*>).lastOrNull() as GlidePoint?
                // The trail is cleared once its newest point is 280 ms old.
                if (lastPoint != null && uptimeMillis - lastPoint.timeMs >= 280L) {
                    pointsState.value = emptyList<GlidePoint>()
                }
            }
        }
    }
}
