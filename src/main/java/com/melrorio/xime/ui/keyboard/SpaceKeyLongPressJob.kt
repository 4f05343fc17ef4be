/*
 * Waits out the long-press delay and then flags the press as long, vibrates and reports a
 * long-press state. Cancelling the coroutine during the delay skips all three steps.
 */
package com.melrorio.xime.ui.keyboard

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/** 长按气泡弹出任务：到阈值后标记已触发、震动反馈并上报长按状态 */
internal suspend fun spaceKeyLongPressJob(
    longPressBubbleDelayMs: Int,
    longPressTriggered: Ref.BooleanRef,
    view: View,
    onSwipeStateChange: ((SwipeState, Rect) -> Unit)?,
    items: List<String>,
    currentLongPressDrawableIds: MutableState<List<Int>>,
    buttonBounds: MutableState<Rect>,
) {
    delay(longPressBubbleDelayMs.toLong())
    // Set before the feedback and the callback, so the flag is already true while they run.
    longPressTriggered.element = true
    view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS)
    // Drawable ids and bounds are read from their holders only now, so updates made during the
    // delay are used.
    onSwipeStateChange?.invoke(
        SwipeState(isLongPress = true, longPressItems = items, longPressDrawableIds = currentLongPressDrawableIds.value),
        buttonBounds.value,
    )
}
