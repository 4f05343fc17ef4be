package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.Easing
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
