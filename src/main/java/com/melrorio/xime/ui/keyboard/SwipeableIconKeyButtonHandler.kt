/*
 * Wires a swipeable icon key to detectTolerantTapGestures through four lambdas that share
 * MutableState flags. Press records the offset and zeroes gesturePeakDx, so each gesture's peak
 * starts at 0. Release clears the press and drag flags and calls the release callback unless a
 * long press was flagged. Tap calls onClick only when no drag or long press was flagged. Long
 * press only sets isLongPress, and only when currentLongPressItems is true.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * SwipeableIconKeyButton 的指针输入处理：按下、抬起、点击与长按。
 */
class SwipeableIconKeyButtonHandler(
    private val onPress: (() -> Unit)?,
    private val isPressed: MutableState<Boolean>,
    private val lastPressOffset: MutableState<Offset>,
    private val gesturePeakDx: MutableState<Float>,
    private val dragActivated: MutableState<Boolean>,
    private val currentOnRelease: MutableState<(() -> Unit)?>,
    private val isLongPress: MutableState<Boolean>,
    private val hasTriggeredLongPress: MutableState<Boolean>,
    private val onClick: (() -> Unit)?,
    private val isDragging: MutableState<Boolean>,
    private val currentLongPressItems: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTolerantTapGestures(
            onPress = { offset ->
                isPressed.value = true
                lastPressOffset.value = offset
                gesturePeakDx.value = 0f
                onPress?.invoke()
            },
            onRelease = {
                isPressed.value = false
                dragActivated.value = false
                // 长按结束时不触发抬起回调
                if (!isLongPress.value && !hasTriggeredLongPress.value) {
                    currentOnRelease.value?.invoke()
                }
            },
            onTap = {
                if (!dragActivated.value && !isDragging.value && !hasTriggeredLongPress.value) {
                    // onClick is a plain constructor value, unlike the stored release callback, so
                    // a changed click callback is seen only by a new handler.
                    onClick?.invoke()
                }
            },
            onLongPress = {
                if (currentLongPressItems.value) {
                    // Nothing in this handler clears isLongPress, so once set it keeps suppressing
                    // the release callback.
                    isLongPress.value = true
                }
            }
        )
    }
}
