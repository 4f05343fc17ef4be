/*
 * Starts a gesture from a press offset. It sets isPressed, dragActivated and longPressActivated to
 * true, zeroes dragOffset and gesturePeakDx, and sets every other flag to false. It then calls
 * onLongClick with a fresh SwipeState and the Rect in bounds, and finally calls onRelease. Because
 * both callbacks run after every state write, they see the fully reset values.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * 按下时调用：置位按下相关状态，清零偏移量，清除其余标记，
 * 以初始 SwipeState 和当前边界调用 onLongClick，最后调用 onRelease。
 */
class SwipeableIconReleaseHandler(
    private val onLongClick: ((SwipeState, Rect) -> Unit)?,
    private val onRelease: (() -> Unit)?,
    private val isPressed: MutableState<Boolean>,
    private val dragActivated: MutableState<Boolean>,
    private val longPressActivated: MutableState<Boolean>,
    private val dragOffset: MutableState<Float>,
    private val gesturePeakDx: MutableState<Float>,
    private val hasTriggeredSwipeUp: MutableState<Boolean>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val hasTriggeredLongPress: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val currentOnClick: MutableState<Boolean>,
    private val currentOnRelease: MutableState<Boolean>,
    private val lastPressOffset: MutableState<Boolean>,
    private val isLongPress: MutableState<Boolean>,
    private val currentLongPressItems: MutableState<Boolean>,
    private val bounds: MutableState<Rect>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        isPressed.value = true
        // These two start as true here, while the drag-end handler leaves them false after its
        // reset.
        dragActivated.value = true
        longPressActivated.value = true
        // The float counters return to 0f, so a previous peak such as -80f does not carry into the
        // new gesture.
        dragOffset.value = 0f
        gesturePeakDx.value = 0f
        hasTriggeredSwipeUp.value = false
        hasTriggeredSwipeDown.value = false
        isDragging.value = false
        lastPressOffset.value = false
        hasTriggeredLongPress.value = false
        currentOnClick.value = false
        currentOnRelease.value = false
        isLongPress.value = false
        currentLongPressItems.value = false
        // onLongClick always runs before onRelease, and each is skipped only when it is null.
        onLongClick?.invoke(SwipeState(), bounds.value)
        onRelease?.invoke()
    }
}
