/*
 * Supplies a key's pointer input by handing press, release, tap and, when a long-click callback is
 * set, long-press lambdas to detectTolerantTapGestures. The lambdas share state only through the
 * MutableState flags. Press sets isPressed, and release clears isPressed and dragActivated before
 * calling the stored release callback. Tap calls the click callback only when no drag or swipe
 * flag is set, and in the long-click branch also when no long press was flagged. The swipe flags
 * are only read here.
 */
package com.melrorio.xime.ui.keyboard

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 按键的指针输入处理：按下、抬起、点击；设置了长按回调时另外处理长按。
 */
class KeyButtonPointerHandler(
    private val currentOnLongClick: MutableState<(() -> Unit)?>,
    private val onPress: (() -> Unit)?,
    private val isPressed: MutableState<Boolean>,
    private val dragActivated: MutableState<Boolean>,
    private val currentOnRelease: MutableState<(() -> Unit)?>,
    private val hasTriggeredSwipeUp: MutableState<Boolean>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val currentOnClick: MutableState<(() -> Unit)?>,
    private val longPressActivated: MutableState<Boolean>,
    private val view: View,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The branch is fixed by currentOnLongClick's value when invoke starts, so a long-click
        // callback set or cleared later does not change branches for this run.
        if (currentOnLongClick.value != null) {
            detectTolerantTapGestures(
                onPress = {
                    isPressed.value = true
                    longPressActivated.value = false
                    onPress?.invoke()
                },
                onRelease = {
                    isPressed.value = false
                    dragActivated.value = false
                    currentOnRelease.value?.invoke()
                },
                onTap = {
                    // 拖动、滑动或长按之后不再触发点击
                    if (!dragActivated.value && !hasTriggeredSwipeUp.value && !hasTriggeredSwipeDown.value &&
                        !longPressActivated.value
                    ) {
                        // Callbacks are read from their MutableState at event time, so the latest
                        // stored click callback runs.
                        currentOnClick.value?.invoke()
                    }
                },
                onLongPress = {
                    longPressActivated.value = true
                    view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS)
                    currentOnLongClick.value?.invoke()
                }
            )
        } else {
            // With no long-click callback, no onLongPress lambda is passed, and longPressActivated
            // is neither reset nor checked.
            detectTolerantTapGestures(
                onPress = {
                    isPressed.value = true
                    onPress?.invoke()
                },
                onRelease = {
                    isPressed.value = false
                    dragActivated.value = false
                    currentOnRelease.value?.invoke()
                },
                onTap = {
                    // 拖动或滑动之后不再触发点击
                    if (!dragActivated.value && !hasTriggeredSwipeUp.value && !hasTriggeredSwipeDown.value) {
                        currentOnClick.value?.invoke()
                    }
                },
            )
        }
    }
}
