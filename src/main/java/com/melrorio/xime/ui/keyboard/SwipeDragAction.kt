/*
 * Handles each drag event on a key, folding drag deltas into shared accumulated offsets and
 * turning them into swipe, cursor and edge-key actions. All gesture state lives in MutableState
 * objects passed in, so values carry from one call to the next and are visible to anyone else
 * holding them. A call first updates the accumulators and the horizontal-distance record. It then
 * may suppress cursor movement, clear wasSwiping and fire the top or bottom edge callback. Last,
 * it updates the left or right swipe and cursor flags, notifying onSwipe only when a flag changes.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.abs
import kotlin.math.max

private class SwipeDragAction(
    private val suppressDistance: Float,
    private val cursorSuppressed: MutableState<Boolean>,
    private val minX: Float,
    private val maxX: Float,
    private val minY: Float,
    private val maxY: Float,
    private val bottomY: Float,
    private val leftSwipeDistance: Float,
    private val leftText: String?,
    private val onSwipe: ((SwipeState, Rect) -> Unit)?,
    private val leftCursorLimit: Float,
    private val rightSwipeDistance: Float,
    private val rightText: String?,
    private val rightCursorLimit: Float,
    private val accumX: MutableState<Float>,
    private val accumY: MutableState<Float>,
    private val startOffset: State<Offset>,
    private val maxDeltaX: MutableState<Float>,
    private val onLeftPress: MutableState<(() -> Unit)?>,
    private val onRightPress: MutableState<(() -> Unit)?>,
    private val wasSwiping: MutableState<Boolean>,
    private val leftTriggered: MutableState<Boolean>,
    private val rightTriggered: MutableState<Boolean>,
    private val leftSwipeActive: MutableState<Boolean>,
    private val rightSwipeActive: MutableState<Boolean>,
    private val bounds: State<Rect>,
    private val cursorActive: MutableState<Boolean>,
    private val leftCursorLatch: MutableState<Boolean>,
    private val rightCursorLatch: MutableState<Boolean>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragOffset: Offset) {
        // dragOffset is the movement since the previous event, so summing it gives the total
        // displacement of the current gesture.
        accumX.value += dragOffset.x
        accumY.value += dragOffset.y

        // diffX and diffY come from the absolute pointer position measured against startOffset,
        // independent of the accumulators.
        val diffX = change.position.x - startOffset.value.x
        val diffY = change.position.y - startOffset.value.y
        // Only near-horizontal motion counts here: with diffY 10, a diffX of 50 passes (50 > 40)
        // and can raise maxDeltaX, while a diffX of 30 does not.
        if (abs(diffX) > abs(diffY) * 4) {
            maxDeltaX.value = max(maxDeltaX.value, abs(diffX))
        }

        val leftPress = onLeftPress.value
        val rightPress = onRightPress.value
        val isDisabled = leftPress != null || rightPress != null
        // cursorSuppressed is only ever set to true here and never cleared, so once suppressed it
        // stays that way for the rest of this class's calls.
        if (shouldSuppressCursorMove(isDisabled, accumY.value, accumX.value, suppressDistance)) cursorSuppressed.value = true

        // 四向滑动：float offset 不做 clamping，离开区域立即清除 wasSwiping
        if (wasSwiping.value && (accumX.value < minX || accumX.value > maxX || accumY.value < minY || accumY.value > maxY)) {
            wasSwiping.value = false
        }

        // 超出区域 → 触发边缘键（仅触发一次）
        if (accumY.value < minY && !leftTriggered.value) {
            // The triggered flag is set before the callback runs, so each edge callback fires at
            // most once while the flag stays true; this class never clears it.
            leftPress?.let { leftTriggered.value = true; it() }
        }
        // The lower edge is tested against bottomY, not maxY.
        if (accumY.value > bottomY && !rightTriggered.value) {
            rightPress?.let { rightTriggered.value = true; it() }
        }

        // 左右滑动：超出边缘区域时不激活
        when {
            // Both branches need accumY at or above minY, so a gesture past the top edge, or an
            // accumX of exactly zero, leaves the swipe and cursor flags untouched.
            accumX.value < 0 && accumY.value >= minY -> {
                // onSwipe fires only when the left swipe flag flips, and each flip also clears the
                // right flag so the opposite direction is dropped.
                val sl = accumX.value < leftSwipeDistance && leftText != null; if (sl != leftSwipeActive.value) { leftSwipeActive.value = sl; rightSwipeActive.value = false; onSwipe?.invoke(SwipeState(sl, leftText, false), bounds.value) }
                // cursorActive is shared by both directions and onSwipe hears of it only on a
                // change, while leftCursorLatch is rewritten on every event in this branch.
                val cl = accumX.value < leftCursorLimit; if (cl != cursorActive.value) { cursorActive.value = cl; onSwipe?.invoke(SwipeState(true, leftText, false, isCursorActive = cl), bounds.value) }; leftCursorLatch.value = cl
            }
            accumX.value > 0 && accumY.value >= minY -> {
                // Mirrors the left branch with thresholds crossed upward: accumX 40 against
                // rightSwipeDistance 30 activates the right swipe when rightText is non-null.
                val sl = accumX.value > rightSwipeDistance && rightText != null; if (sl != rightSwipeActive.value) { rightSwipeActive.value = sl; leftSwipeActive.value = false; onSwipe?.invoke(SwipeState(sl, rightText, true), bounds.value) }
                val cl = accumX.value > rightCursorLimit; if (cl != cursorActive.value) { cursorActive.value = cl; onSwipe?.invoke(SwipeState(true, rightText, true, isCursorActive = cl), bounds.value) }; rightCursorLatch.value = cl
            }
        }
    }
}
