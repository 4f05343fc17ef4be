/*
 * Runs the press phase of one key gesture and is called from the onPress handler that
 * resetKeyPointerInput installs.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * 按下处理：标记按下状态，触发按下回调，等待抬起后清除按下状态。
 */
internal suspend inline fun PressGestureScope.resetKeyPressGesture(
    classId: Int,
    isPressed: MutableState<Boolean>,
    currentOnPress: State<(() -> Unit)?>,
) {
    // Every branch runs the same four steps in the same order; classId only decides which branch
    // runs.
    when (classId) {
        0 -> {
            // The flag is set before the callback runs, so the callback can already observe
            // isPressed as true.
            isPressed.value = true
            currentOnPress.value?.invoke()
            // Suspends until the pointer is lifted or the press is cancelled; the Boolean result
            // is ignored, so both outcomes reach the reset below.
            this.tryAwaitRelease()
            // Without this line, isPressed would stay true after the gesture ends.
            isPressed.value = false
        }
        1 -> {
            isPressed.value = true
            currentOnPress.value?.invoke()
            this.tryAwaitRelease()
            isPressed.value = false
        }
        2 -> {
            isPressed.value = true
            currentOnPress.value?.invoke()
            this.tryAwaitRelease()
            isPressed.value = false
        }
        3 -> {
            isPressed.value = true
            currentOnPress.value?.invoke()
            this.tryAwaitRelease()
            isPressed.value = false
        }
        else -> {
            isPressed.value = true
            currentOnPress.value?.invoke()
            this.tryAwaitRelease()
            isPressed.value = false
        }
    }
}
