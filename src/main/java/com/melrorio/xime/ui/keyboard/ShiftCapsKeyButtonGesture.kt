/*
 * Handles one press cycle of the shift key. It marks the key pressed and offers the press to swipe
 * detection first. Otherwise it fires the tap action at once on the first down. It then waits for
 * release and for a second down within the double-tap timeout. Every exit path clears isPressed.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Shift 键手势逻辑。
 * 轻点 → shift_single（或 onTap），双击 → shift_caps（或 onDoubleTap），滑动 → onSwipe。
 */
internal suspend fun AwaitPointerEventScope.shiftCapsGesture(
    onKeyPressDown: ((String) -> Unit)?,
    onKeyPress: (String) -> Unit,
    isPressed: MutableState<Boolean>,
    currentOnSwipe: State<((String) -> Unit)?>,
    currentOnTap: State<(() -> Unit)?>,
    currentOnDoubleTap: State<(() -> Unit)?>,
) {
    val pass = PointerEventPass.Main

    val down = awaitFirstDown()
    isPressed.value = true
    // Fires before the kind of gesture is known, so it runs for swipes, taps and double taps
    // alike.
    onKeyPressDown?.invoke("shift")

    if (currentOnSwipe.value != null) {
        val direction = awaitSwipeDirection(down) { }
        if (direction != null) {
            currentOnSwipe.value?.invoke(direction)
            isPressed.value = false
            return
        }
    }

    // The tap runs before release, so a double tap fires the tap action and then the double-tap
    // action.
    if (currentOnTap.value != null) {
        currentOnTap.value?.invoke()
    } else {
        onKeyPress("shift_single")
    }

    val up1 = waitForUpOrCancellation(pass)
    // A cancelled first press ends the cycle without waiting for a second tap.
    if (up1 == null) {
        isPressed.value = false
        return
    }

    val timeout = viewConfiguration.doubleTapTimeoutMillis
    // Null when no second down arrives within the timeout, which leaves only the single tap.
    val second = withTimeoutOrNull(timeout) { awaitFirstDown() }

    if (second != null) {
        if (currentOnDoubleTap.value != null) {
            currentOnDoubleTap.value?.invoke()
        } else {
            onKeyPress("shift_caps")
        }
        // Waits for the second release so the key stays pressed until then.
        waitForUpOrCancellation(pass)
    }

    isPressed.value = false
}
