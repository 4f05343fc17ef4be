package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.Easing
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import kotlin.math.abs

/** Fast at first, slowing to the end (the platform's decelerate curve, 1 - (1 - t)²): the swipe bubble's fades. */
val DecelerateEasing = Easing { fraction -> 1f - (1f - fraction) * (1f - fraction) }

/**
 * Whether a drag on a key with left or right swipe actions has gone far enough sideways
 * ([suppressThresholdPx]) that the key's swipe, not the cursor, takes it.
 */
fun shouldSuppressCursorMove(
    hasHorizontalSwipeHandler: Boolean,
    totalDragX: Float,
    totalDragY: Float,
    suppressThresholdPx: Float,
): Boolean = hasHorizontalSwipeHandler && abs(totalDragX) >= suppressThresholdPx && abs(totalDragX) > abs(totalDragY)

/**
 * Follows the pointer that went [down] on a key until it lifts: the direction it moved ("up",
 * "down", "left" or "right", the larger of its two distances) when it went past the touch slop,
 * else null (a tap, or any touch once [longPressFired] answers true: the key's long press has
 * taken it).
 */
internal suspend fun AwaitPointerEventScope.awaitSwipeDirection(down: PointerInputChange, longPressFired: () -> Any?): String? {
    while (true) {
        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: return null
        if (!change.changedToUpIgnoreConsumed()) continue
        if (longPressFired() == true) return null
        val dx = change.position.x - down.position.x
        val dy = change.position.y - down.position.y
        return when {
            maxOf(abs(dx), abs(dy)) <= viewConfiguration.touchSlop -> null
            abs(dx) > abs(dy) -> if (dx > 0) "right" else "left"
            else -> if (dy > 0) "down" else "up"
        }
    }
}
