/*
 * Turns a drag on a keyboard key into swipe actions when glide is off. Each drag event adds to
 * shared X and Y offsets held in MutableState. Horizontal offsets fire left or right callbacks,
 * and vertical offsets toggle a preview bubble through the swipe-state callback before firing the
 * up or down text callback. Each trigger flag allows one firing per drag. The end and cancel paths
 * reset every flag and offset and send an empty SwipeState to hide the bubble. Callbacks are read
 * from their holders on each event, so the latest ones are used.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.melrorio.xime.glide.GlideContext

internal class SwipeDragHandler(
    private val glideCtx: GlideContext,
    private val pressBubbleCircular: Boolean,
    private val dragActivated: MutableState<Boolean>,
    private val isPressed: MutableState<Boolean>,
    private val clickEmitted: MutableState<Boolean>,
    private val dragOffsetY: MutableState<Float>,
    private val dragOffsetX: MutableState<Float>,
    private val hasTriggeredSwipeUp: MutableState<Boolean>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val hasTriggeredSwipeLeft: MutableState<Boolean>,
    private val hasTriggeredSwipeRight: MutableState<Boolean>,
    private val isSwiping: MutableState<Boolean>,
    private val isSwipeDown: MutableState<Boolean>,
    private val currentOnSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,
    private val currentPressText: MutableState<String?>,
    private val buttonBounds: MutableState<Rect>,
    private val swipeUpThreshold: Float,
    private val swipeDownThreshold: Float,
    private val currentOnClick: MutableState<() -> Unit>,
    private val horizontalSwipeSuppressThreshold: Float,
    private val suppressCursorMove: MutableState<Boolean>,
    private val swipeLeftThreshold: Float,
    private val swipeRightThreshold: Float,
    private val bubbleShowThresholdUp: Float,
    private val bubbleShowThresholdDown: Float,
    private val currentSwipeText: MutableState<String?>,
    private val currentSwipeDownText: MutableState<String?>,
    private val currentOnSwipe: MutableState<((String) -> Unit)?>,
    private val currentOnSwipeDown: MutableState<((String) -> Unit)?>,
    private val currentOnSwipeLeft: MutableState<(() -> Unit)?>,
    private val currentOnSwipeRight: MutableState<(() -> Unit)?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The glide check happens once, when the pointer block starts. With glide enabled the
        // block returns at once, so no drag detection runs here and none of the swipe callbacks
        // below fire from this handler.
        if (!glideCtx.enabled) {
            detectDragGestures(
                onDragStart = dragStartHandler(
                    pressBubbleCircular = pressBubbleCircular,
                    dragActivated = dragActivated,
                    isPressed = isPressed,
                    clickEmitted = clickEmitted,
                    dragOffsetY = dragOffsetY,
                    dragOffsetX = dragOffsetX,
                    hasTriggeredSwipeUp = hasTriggeredSwipeUp,
                    hasTriggeredSwipeDown = hasTriggeredSwipeDown,
                    hasTriggeredSwipeLeft = hasTriggeredSwipeLeft,
                    hasTriggeredSwipeRight = hasTriggeredSwipeRight,
                    isSwiping = isSwiping,
                    isSwipeDown = isSwipeDown,
                    currentOnSwipeStateChange = currentOnSwipeStateChange,
                    currentPressText = currentPressText,
                    buttonBounds = buttonBounds
                ),
                onDragEnd = {
                    // A release inside the vertical swipe thresholds still counts as a tap
                    if (dragOffsetY.value > swipeUpThreshold && dragOffsetY.value < swipeDownThreshold) {
                        // For example, with thresholds of -60 and 60, a release at Y -20 emits a
                        // click, while a release at -70 does not.
                        emitClick(
                            clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown,
                            hasTriggeredSwipeLeft, hasTriggeredSwipeRight, currentOnClick
                        )
                    }
                    dragActivated.value = false
                    isPressed.value = false
                    dragOffsetY.value = 0f
                    dragOffsetX.value = 0f
                    hasTriggeredSwipeUp.value = false
                    hasTriggeredSwipeDown.value = false
                    hasTriggeredSwipeLeft.value = false
                    hasTriggeredSwipeRight.value = false
                    isSwiping.value = false
                    isSwipeDown.value = false
                    currentOnSwipeStateChange.value?.invoke(SwipeState(), buttonBounds.value)
                },
                onDragCancel = {
                    if (hasTriggeredSwipeUp.value || hasTriggeredSwipeDown.value || hasTriggeredSwipeLeft.value || hasTriggeredSwipeRight.value) {
                        // A cancel never emits a click. If any swipe fired during this drag, it
                        // marks the click as emitted instead; otherwise clickEmitted keeps its
                        // value. The reset below matches onDragEnd.
                        clickEmitted.value = true
                    }
                    dragActivated.value = false
                    isPressed.value = false
                    dragOffsetY.value = 0f
                    dragOffsetX.value = 0f
                    hasTriggeredSwipeUp.value = false
                    hasTriggeredSwipeDown.value = false
                    hasTriggeredSwipeLeft.value = false
                    hasTriggeredSwipeRight.value = false
                    isSwiping.value = false
                    isSwipeDown.value = false
                    currentOnSwipeStateChange.value?.invoke(SwipeState(), buttonBounds.value)
                },
                onDrag = { change: PointerInputChange, dragAmount: Offset ->
                    dragOffsetX.value += dragAmount.x
                    dragOffsetY.value += dragAmount.y

                    val swipeText = currentSwipeText.value
                    val swipeDownText = currentSwipeDownText.value
                    val onSwipe = currentOnSwipe.value
                    val onSwipeDown = currentOnSwipeDown.value
                    val onSwipeLeft = currentOnSwipeLeft.value
                    val onSwipeRight = currentOnSwipeRight.value
                    val onStateChange = currentOnSwipeStateChange.value

                    val hasHorizontalSwipeHandler = onSwipeLeft != null || onSwipeRight != null
                    if (shouldSuppressCursorMove(
                            hasHorizontalSwipeHandler = hasHorizontalSwipeHandler,
                            totalDragX = dragOffsetX.value,
                            totalDragY = dragOffsetY.value,
                            suppressThresholdPx = horizontalSwipeSuppressThreshold
                        )
                    ) {
                        // Once set, this stays true; nothing in this handler clears it, not even
                        // the end or cancel resets.
                        suppressCursorMove.value = true
                    }

                    if (dragOffsetX.value < swipeLeftThreshold && !hasTriggeredSwipeLeft.value) {
                        // Left fires once per drag when total X falls below swipeLeftThreshold;
                        // with -80, a drag reaching -81 fires it. Without a left callback the flag
                        // stays false, so a callback that appears later in the same drag can still
                        // fire.
                        onSwipeLeft?.let {
                            hasTriggeredSwipeLeft.value = true
                            it.invoke()
                        }
                    }

                    if (dragOffsetX.value > swipeRightThreshold && !hasTriggeredSwipeRight.value) {
                        // Right works the same on the positive side. A drag that goes far left and
                        // then far right fires both, each once.
                        onSwipeRight?.let {
                            hasTriggeredSwipeRight.value = true
                            it.invoke()
                        }
                    }

                    if (dragOffsetY.value < 0f) {
                        // An upward drag shows the bubble only if there is swipe text and Y is
                        // past bubbleShowThresholdUp. An offset of exactly zero runs neither
                        // branch.
                        val shouldShow = swipeText != null && dragOffsetY.value < bubbleShowThresholdUp
                        // The state callback runs only when visibility changes, not on every move.
                        // When the finger comes back up past a shown down bubble, isSwiping is
                        // true while shouldShow is false, so this hides the bubble and clears
                        // isSwipeDown.
                        if (shouldShow != isSwiping.value) {
                            isSwiping.value = shouldShow
                            isSwipeDown.value = false
                            onStateChange?.invoke(SwipeState(shouldShow, swipeText, false), buttonBounds.value)
                        }
                    } else if (dragOffsetY.value > 0f) {
                        val shouldShow = swipeDownText != null && dragOffsetY.value > bubbleShowThresholdDown
                        if (shouldShow != isSwipeDown.value) {
                            isSwipeDown.value = shouldShow
                            // Down sets both flags, so isSwiping means some bubble is shown and
                            // isSwipeDown tells which one. The down branch passes true where the
                            // up branch passes false.
                            isSwiping.value = shouldShow
                            onStateChange?.invoke(SwipeState(shouldShow, swipeDownText, true), buttonBounds.value)
                        }
                    }

                    if (dragOffsetY.value < 0f && !hasTriggeredSwipeUp.value && swipeText != null && onSwipe != null) {
                        // The sign of Y picks up or down, and each needs both text and a callback.
                        // With swipeUpThreshold at -60, a drag to -61 calls onSwipe with the swipe
                        // text once, and further upward movement does not repeat it.
                        if (dragOffsetY.value < swipeUpThreshold) {
                            hasTriggeredSwipeUp.value = true
                            onSwipe.invoke(swipeText)
                        }
                    } else if (dragOffsetY.value > 0f && !hasTriggeredSwipeDown.value && swipeDownText != null && onSwipeDown != null) {
                        // Down mirrors up: the text is committed once Y exceeds
                        // swipeDownThreshold, and moving back up afterwards does not undo it.
                        if (dragOffsetY.value > swipeDownThreshold) {
                            hasTriggeredSwipeDown.value = true
                            onSwipeDown.invoke(swipeDownText)
                        }
                    }
                }
            )
        }
    }
}
