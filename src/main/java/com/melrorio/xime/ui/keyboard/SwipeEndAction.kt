/*
 * Runs when a swipe gesture ends: it decides whether the release counts as a plain key release,
 * then clears every piece of shared gesture state so the next drag starts from zero. The release
 * check must come before the resets, because the resets clear the very flags it reads.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

private class SwipeEndAction(
    private val threshold: Float,
    private val onSwipe: ((SwipeState, Rect) -> Unit)?,
    private val visualOffset: MutableState<Float>,
    private val leftSwipeActive: MutableState<Boolean>,
    private val rightSwipeActive: MutableState<Boolean>,
    private val upSwipeActive: MutableState<Boolean>,
    private val downSwipeActive: MutableState<Boolean>,
    private val upLeftActive: MutableState<Boolean>,
    private val upRightActive: MutableState<Boolean>,
    private val downLeftActive: MutableState<Boolean>,
    private val downRightActive: MutableState<Boolean>,
    private val onAllReleased: MutableState<() -> Unit>,
    private val leftCursorActive: MutableState<Boolean>,
    private val rightCursorActive: MutableState<Boolean>,
    private val onCancel: MutableState<(() -> Unit)?>,
    private val accumX: MutableState<Float>,
    private val accumY: MutableState<Float>,
    private val wasSwiping: MutableState<Boolean>,
    private val leftTriggered: MutableState<Boolean>,
    private val rightTriggered: MutableState<Boolean>,
    private val cursorActive: MutableState<Boolean>,
    private val bounds: MutableState<Rect>
) : () -> Unit {
    override fun invoke() {
        // onAllReleased runs only when visualOffset is below threshold and none of the eight
        // direction flags is set, so any active swipe ends the gesture without it.
        if (visualOffset.value < threshold && !leftSwipeActive.value && !rightSwipeActive.value && !upSwipeActive.value && !downSwipeActive.value && !upLeftActive.value && !upRightActive.value && !downLeftActive.value && !downRightActive.value) {
            onAllReleased.value()
        }
        leftCursorActive.value = false
        rightCursorActive.value = false
        onCancel.value?.invoke()
        // Zeroing the accumulators and clearing the triggered flags lets the edge callbacks fire
        // again in the next gesture.
        accumX.value = 0f; accumY.value = 0f; wasSwiping.value = false; leftTriggered.value = false; rightTriggered.value = false; cursorActive.value = false
        leftSwipeActive.value = false; rightSwipeActive.value = false; upSwipeActive.value = false; downSwipeActive.value = false
        upLeftActive.value = false; upRightActive.value = false; downLeftActive.value = false; downRightActive.value = false
        // A default SwipeState is sent last, after every flag is false, so onSwipe receives the
        // reset state.
        onSwipe?.invoke(SwipeState(), bounds.value)
    }
}
