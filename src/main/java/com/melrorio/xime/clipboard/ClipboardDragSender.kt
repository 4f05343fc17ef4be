/*
 * Detects a long press on a clipboard entry, then reports either a plain hold or the start of a
 * drag. A timed wait first rules out releases or consumed gestures; only when the timeout fires
 * does a second loop follow the first pointer. That loop calls the long-press callback on release,
 * or the start-drag callback once movement passes the threshold. Both callbacks are read from
 * MutableState when called, so the latest lambdas run.
 */
package com.melrorio.xime.clipboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.changedToUp
import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.clipboardLongPressDrag(
    hapticFeedback: HapticFeedback,
    dragThresholdPx: Float,
    currentOnLongPress: MutableState<() -> Unit>,
    currentOnStartDrag: MutableState<() -> Boolean>
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    // The gesture becomes a long press only if the pointer stays down past the timeout
    val isLongPress = try {
        // When the timeout elapses, withTimeout throws PointerEventTimeoutCancellationException,
        // which the catch turns into true; breaking out earlier yields false.
        withTimeout(viewConfiguration.longPressTimeoutMillis) {
            var trackedPointerId = down.id
            var sawPointerMovement = false

            var event = awaitPointerEvent(PointerEventPass.Main)
            while (true) {
                val trackedChange = event.changes.firstOrNull { it.id == trackedPointerId }
                if (trackedChange != null) {
                    if (trackedChange.changedToUp() || trackedChange.isConsumed) {
                        break
                    }

                    // After the tracked pointer is first seen, each later event is also checked in
                    // the Final pass, so consumption by another handler ends the wait.
                    if (sawPointerMovement) {
                        val finalEvent = awaitPointerEvent(PointerEventPass.Final)
                        if (finalEvent.changes.any { it.isConsumed }) break
                    } else {
                        trackedPointerId = trackedChange.id
                        sawPointerMovement = true
                    }
                }
                event = awaitPointerEvent(PointerEventPass.Main)
            }
        }
        false
    } catch (e: PointerEventTimeoutCancellationException) {
        true
    }
    if (!isLongPress) return

    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)

    var hasStartedDrag = false
    var sourceMarkedForRemoval = false
    var event = awaitPointerEvent(PointerEventPass.Main)

    while (true) {
        // Ends without any callback if the first pointer is missing from the event.
        val change = event.changes.firstOrNull { it.id == down.id } ?: break
        val pointer = change.position
        val pointerUp = !change.pressed

        if (pointerUp) {
            if (!hasStartedDrag && !sourceMarkedForRemoval) {
                currentOnLongPress.value()
            }
            break
        }

        val movementX = pointer.x - down.position.x
        val movementY = pointer.y - down.position.y
        // Each axis is tested on its own: with a threshold of 10, a movement of (12, 3) starts a
        // drag.
        if (!hasStartedDrag && !sourceMarkedForRemoval &&
            (abs(movementX) > dragThresholdPx || abs(movementY) > dragThresholdPx)
        ) {
            hasStartedDrag = currentOnStartDrag.value()
            // A refused drag stops further drag attempts and suppresses the long-press callback on
            // release.
            if (!hasStartedDrag) sourceMarkedForRemoval = true
        }

        // Consuming every followed change keeps other handlers from reacting to this gesture.
        change.consume()
        if (hasStartedDrag) break
        event = awaitPointerEvent(PointerEventPass.Main)
    }
}
