/*
 * Starts a new press on a key in landscape layout. Each call marks the key pressed, clears every
 * per-gesture flag and peak offset left from the previous touch, then reports a press bubble
 * through the swipe callback. All of this state lives in MutableState holders shared with the
 * key's other gesture handlers, so this must run before any move or release handling of the same
 * touch.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * 横屏模式下的按下处理块
 *
 * 处理逻辑：
 * 1. 置按下状态，重置所有滑动触发标志
 * 2. 将 pressText 作为按下气泡内容推入 SwipeState
 */
internal class SwipeableKeyButtonLandscapeHandler(
    private val pressBubbleCircular: Boolean,
    private val isPressed: MutableState<Boolean>,               // 按钮按下状态
    private val dragActivated: MutableState<Boolean>,           // 是否已激活拖动
    private val clickEmitted: MutableState<Boolean>,            // 点击事件是否已触发
    private val gesturePeakDx: MutableState<Float>,             // 手势峰值水平偏移
    private val gesturePeakDy: MutableState<Float>,             // 手势峰值垂直偏移
    private val hasTriggeredSwipeUp: MutableState<Boolean>,     // 是否已触发上滑
    private val hasTriggeredSwipeDown: MutableState<Boolean>,   // 是否已触发下滑
    private val hasTriggeredSwipeLeft: MutableState<Boolean>,   // 是否已触发左滑
    private val hasTriggeredSwipeRight: MutableState<Boolean>,  // 是否已触发右滑
    private val isDragging: MutableState<Boolean>,              // 拖动状态
    private val isLongPressing: MutableState<Boolean>,          // 长按状态
    private val onSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,  // 滑动状态变化回调
    private val currentText: MutableState<String?>,             // 当前文本值
    private val buttonBounds: MutableState<Rect>,               // 按钮边界
) : (Offset) -> Unit {
    override fun invoke(localPosition: Offset) {
        isPressed.value = true
        // Set to true here so that a later SwipeableKeyButtonReleaseHandler call with released =
        // false returns early instead of clearing the pressed state.
        dragActivated.value = true
        // 重置点击触发标志
        clickEmitted.value = false
        // 重置手势峰值
        gesturePeakDx.value = 0f
        gesturePeakDy.value = 0f
        // 重置滑动触发标志
        hasTriggeredSwipeUp.value = false
        hasTriggeredSwipeDown.value = false
        hasTriggeredSwipeLeft.value = false
        hasTriggeredSwipeRight.value = false
        isDragging.value = false
        isLongPressing.value = false
        // Nothing is pushed when no callback is set. The bubble text is whatever currentText holds
        // at press time, and it may be null.
        onSwipeStateChange.value?.invoke(
            SwipeState(pressText = currentText.value, pressBubbleCircular = pressBubbleCircular),
            buttonBounds.value
        )
    }
}
