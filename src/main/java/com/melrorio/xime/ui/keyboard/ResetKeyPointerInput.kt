/*
 * Installs tap detection so that a key press updates the shared pressed state and runs the press
 * callback, and a completed tap runs the click callback. resetKeyPointerInput picks a branch by
 * classId and hands each press to resetKeyPressGesture. Both callbacks are read from MutableState
 * when an event arrives, so replacing them takes effect without restarting the detector.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Suspends for as long as detectTapGestures keeps handling gestures on this scope.
 */
private suspend inline fun PointerInputScope.resetKeyPointerInput(
    classId: Int,
    isPressed: MutableState<Boolean>,
    currentOnPress: MutableState<(() -> Unit)?>,
    currentOnClick: MutableState<(() -> Unit)?>
) = when (classId) {
    // Branches 0 to 3 forward their own classId, and every branch installs the same handlers; any
    // other value, negatives included, falls to else and forwards 4.
    0 -> detectTapGestures(
        onPress = { resetKeyPressGesture(0, isPressed, currentOnPress) },
        onTap = { currentOnClick.value?.invoke() }
    )
    1 -> detectTapGestures(
        onPress = { resetKeyPressGesture(1, isPressed, currentOnPress) },
        onTap = { currentOnClick.value?.invoke() }
    )
    2 -> detectTapGestures(
        onPress = { resetKeyPressGesture(2, isPressed, currentOnPress) },
        onTap = { currentOnClick.value?.invoke() }
    )
    3 -> detectTapGestures(
        onPress = { resetKeyPressGesture(3, isPressed, currentOnPress) },
        onTap = { currentOnClick.value?.invoke() }
    )
    else -> detectTapGestures(
        onPress = { resetKeyPressGesture(4, isPressed, currentOnPress) },
        onTap = { currentOnClick.value?.invoke() }
    )
}
