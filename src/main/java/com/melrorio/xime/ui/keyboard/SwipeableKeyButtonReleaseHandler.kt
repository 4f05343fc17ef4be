/*
 * Ends a key press. Called with whether the touch was released normally, it clears the pressed
 * state, runs the release callback and then resets the swipe display. A call with released = false
 * while dragActivated is true leaves all state unchanged.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

/**
 * SwipeableKeyButton 的释放处理块
 *
 * 处理逻辑（classId = 0）：
 * 1. 重置按下状态
 * 2. 触发释放回调
 * 3. 推送重置后的滑动状态
 *
 * 其它 classId：重置按下状态、触发释放回调，并把后两个状态置为 false。
 */
internal class SwipeableKeyButtonReleaseHandler(
    private val dragActivated: MutableState<Boolean>,           // 是否已激活拖动
    private val isPressed: MutableState<Boolean>,               // 按钮按下状态
    private val onRelease: MutableState<(() -> Unit)?>,         // 释放回调
    private val onSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,  // 滑动状态变化回调（classId 非 0 时为布尔状态）
    private val buttonBounds: MutableState<Rect>,               // 按钮边界（classId 非 0 时为布尔状态）
    private val classId: Int = 0
) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(released: Boolean) {
        // Example: released = false with dragActivated = true returns at once in either branch,
        // while released = true clears isPressed whatever dragActivated holds.
        when (classId) {
            0 -> {
                // 未正常释放且已激活拖动时不处理
                if (!released && dragActivated.value) return
                // 重置按下状态
                isPressed.value = false

                // 触发释放回调
                onRelease.value?.invoke()

                // 推送末态
                onSwipeStateChange.value?.invoke(
                    SwipeState(false, null, false, false, null, false), buttonBounds.value
                )
            }
            else -> {
                // 未正常释放且已激活拖动时不处理
                if (!released && dragActivated.value) return
                isPressed.value = false
                // With a classId other than 0, the last two holders are treated as Boolean states
                // and both are set to false after the release callback, in place of pushing a
                // SwipeState.
                onRelease.value?.invoke()
                (onSwipeStateChange as MutableState<Boolean>).value = false
                (buttonBounds as MutableState<Boolean>).value = false
            }
        }
    }
}
