/*
 * Tracks a drag on a key and turns its vertical travel into swipe flags that other code reads.
 * Drag start marks the key pressed and zeroes the offsets and flags, and each move adds to the
 * offsets and recomputes the flags. The end of the drag goes to a KeyButtonGestureLambda, which
 * decides on a click and resets state. Cancellation calls the release callback without any click.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The four thresholds are positive distances in drag pixels; the upward ones are negated because
 * upward travel is negative. With bubbleShowThresholdUp 20 and swipeUpThreshold 60, an offsetY of
 * -30 sets isSwiping but not hasTriggeredSwipeUp, and -70 sets both. Dragging back to -10 clears
 * both, since every move recomputes them.
 */
class KeyButtonDragHandler(
    private val dragActivated: MutableState<Boolean>,
    private val isPressed: MutableState<Boolean>,
    private val dragOffsetX: MutableState<Float>,
    private val dragOffsetY: MutableState<Float>,
    private val hasTriggeredSwipeUp: MutableState<Boolean>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val isSwiping: MutableState<Boolean>,
    private val isSwipeDown: MutableState<Boolean>,
    private val cursorGestureActive: MutableState<Boolean>,
    private val clickCancelThreshold: Float,
    private val currentOnClick: MutableState<() -> Unit>,
    private val currentOnRelease: MutableState<(() -> Unit)?>,
    private val longPressActivated: MutableState<Boolean>,
    private val bubbleShowThresholdUp: Float,
    private val swipeUpThreshold: Float,
    private val bubbleShowThresholdDown: Float,
    private val swipeDownThreshold: Float,
) : PointerInputEventHandler {
    /**
     * detectDragGestures calls onDragStart only once movement passes touch slop, so a tap that
     * never moves reaches none of these callbacks.
     */
    override suspend fun PointerInputScope.invoke() {
        // The arguments here cross names: the lambda's click check reads this handler's
        // cursorGestureActive, hasTriggeredSwipeUp and hasTriggeredSwipeDown. A click then needs
        // all three false and horizontal travel under clickCancelThreshold. Its reset clears the
        // offsets, dragActivated, isSwiping, isSwipeDown, both triggered flags and
        // longPressActivated, but not cursorGestureActive. Cancel, unlike end, leaves
        // longPressActivated as it was.
        detectDragGestures(
            onDragStart = {
                dragActivated.value = true
                isPressed.value = true
                dragOffsetX.value = 0f
                dragOffsetY.value = 0f
                hasTriggeredSwipeUp.value = false
                hasTriggeredSwipeDown.value = false
                isSwiping.value = false
                isSwipeDown.value = false
            },
            onDragEnd = KeyButtonGestureLambda(
                dragActivated = cursorGestureActive,
                clickCancelThreshold = clickCancelThreshold,
                cursorGestureActive = hasTriggeredSwipeUp,
                isSwiping = hasTriggeredSwipeDown,
                dragOffsetX = dragOffsetX,
                onClick = currentOnClick,
                isPressed = isPressed,
                onRelease = currentOnRelease,
                dragOffsetY = dragOffsetY,
                hasTriggeredSwipeUp = isSwiping,
                hasTriggeredSwipeDown = isSwipeDown,
                longPressActivated = longPressActivated,
                isSwipeDown = dragActivated
            ),
            onDragCancel = {
                isPressed.value = false
                currentOnRelease.value?.invoke()
                dragOffsetX.value = 0f
                dragOffsetY.value = 0f
                hasTriggeredSwipeUp.value = false
                hasTriggeredSwipeDown.value = false
                isSwiping.value = false
                isSwipeDown.value = false
                dragActivated.value = false
            },
            onDrag = { _, dragAmount ->
                dragOffsetX.value += dragAmount.x
                dragOffsetY.value += dragAmount.y
                // 上滑为负、下滑为正
                val offsetY = dragOffsetY.value
                isSwiping.value = offsetY < -bubbleShowThresholdUp || offsetY > bubbleShowThresholdDown
                isSwipeDown.value = offsetY > bubbleShowThresholdDown
                hasTriggeredSwipeUp.value = offsetY < -swipeUpThreshold
                hasTriggeredSwipeDown.value = offsetY > swipeDownThreshold
            }
        )
    }
}
