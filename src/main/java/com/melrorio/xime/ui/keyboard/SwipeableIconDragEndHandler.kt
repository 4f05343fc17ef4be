/*
 * Ends a gesture by running at most one outcome callback, picked by priority in a when block where
 * only the first matching branch runs. It then invokes the callback held in lastPressOffset and
 * resets the shared flags and counters. Finally it reports a new SwipeState with the Rect from
 * hasTriggeredDown to onEnd. The reset runs whichever branch matched, even when none did.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/**
 * 手势结束时调用：按优先级分派 onTap、onSwipe、onDragUp 或状态中保存的回调，
 * 然后重置手势状态，并以初始 SwipeState 和当前边界调用 onEnd。
 */
class SwipeableIconDragEndHandler(
    private val onTap: (() -> Unit)?,
    private val onSwipe: (() -> Unit)?,
    private val onDragUp: (() -> Unit)?,
    private val swipeUpThreshold: Float,
    private val swipeDownThreshold: Float,
    private val onEnd: ((SwipeState, Rect) -> Unit)?,
    private val isPressed: MutableState<Boolean>,
    private val dragActivated: MutableState<Boolean>,
    private val longPressActivated: MutableState<Boolean>,
    private val dragOffset: MutableState<Boolean>,
    private val gesturePeakDx: MutableState<Float>,
    private val hasTriggeredSwipeUp: MutableState<Float>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val hasTriggeredLongPress: MutableState<Boolean>,
    private val isLongPress: MutableState<() -> Unit>,
    private val currentOnClick: MutableState<Boolean>,
    private val currentOnRelease: MutableState<Boolean>,
    private val lastPressOffset: MutableState<(() -> Unit)?>,
    private val gestureCount: MutableState<Float>,
    private val currentLongPressItems: MutableState<Boolean>,
    private val onLongClick: MutableState<Boolean>,
    private val onCancel: MutableState<Boolean>,
    private val bounds: MutableState<Boolean>,
    private val hasTriggered: MutableState<Boolean>,
    private val hasTriggeredDown: MutableState<Rect>,
) : () -> Unit {
    override fun invoke() {
        // Captured before the reset below sets isPressed to false.
        val finalPressed = isPressed.value
        when {
            // A press still held at the end wins. For example, pressed together with dragActivated
            // runs only onTap, not onSwipe.
            finalPressed && onTap != null -> onTap.invoke()
            dragActivated.value && onSwipe != null -> onSwipe.invoke()
            // dragOffset is set to true before onDragUp runs, so the callback sees it as true.
            longPressActivated.value && !dragOffset.value && onDragUp != null -> {
                dragOffset.value = true
                onDragUp.invoke()
            }
            // With swipeUpThreshold at -50f, a peak of -80f matches here, but -30f does not.
            gesturePeakDx.value < swipeUpThreshold && !dragOffset.value && onDragUp != null -> {
                dragOffset.value = true
                onDragUp.invoke()
            }
            // Fallback: when hasTriggeredSwipeUp is below swipeDownThreshold and no swipe-down,
            // drag or long-press flag is set, the callback stored in isLongPress runs. If nothing
            // matches, no outcome callback runs.
            hasTriggeredSwipeUp.value < swipeDownThreshold && !hasTriggeredSwipeDown.value && !isDragging.value &&
                !hasTriggeredLongPress.value ->
                isLongPress.value.invoke()
        }
        currentOnClick.value = false
        currentOnRelease.value = false
        // Runs after the outcome callback and before the counters are cleared, so it still sees
        // this gesture's values.
        lastPressOffset.value?.invoke()

        gesturePeakDx.value = 0f
        gestureCount.value = 0f
        dragOffset.value = false
        currentLongPressItems.value = false
        isDragging.value = false
        hasTriggeredLongPress.value = false
        onLongClick.value = false
        longPressActivated.value = false
        onCancel.value = false
        bounds.value = false
        isPressed.value = false
        dragActivated.value = false
        hasTriggered.value = false
        hasTriggeredSwipeDown.value = false
        // onEnd receives a fresh SwipeState rather than anything from the gesture, plus the Rect
        // currently held in hasTriggeredDown.
        onEnd?.invoke(SwipeState(), hasTriggeredDown.value)
    }
}
