/*
 * Turns one pointer gesture into press feedback on a MutableInteractionSource and a click or
 * long-click call. It emits Press on the first down, then reads pointer events in a loop. While
 * long press is armed, each wait is bounded by the time left until the deadline. It sums how far
 * the pointer moves, and when no pointer is still pressed it ends the press with Release after a
 * click, or with Cancel otherwise.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange

/**
 * 容错点击手势，驱动 [PressInteraction] 以显示按压反馈。
 *
 * - 按下即发 `PressInteraction.Press`。
 * - 有 [onLongClick] 时按住满 [longPressTimeoutMs] 触发 [currentOnLongClick] 一次并发 `PressInteraction.Cancel`。
 * - 全部抬起时：未触发长按、确有抬起且累计位移不超过 [slopPx] → 调用 [currentOnClick] 并发
 *   `PressInteraction.Release`；否则发 `PressInteraction.Cancel`。
 */
suspend fun AwaitPointerEventScope.tolerantClickGesture(
    source: MutableInteractionSource,
    onLongClick: (() -> Unit)?,
    longPressTimeoutMs: Long,
    slopPx: Float,
    currentOnLongClick: State<(() -> Unit)?>,
    currentOnClick: State<() -> Unit>,
) {
    val down = awaitFirstDown()
    val press = PressInteraction.Press(down.position)
    source.tryEmit(press)

    // Holds the uptime of the latest event, so the long-press deadline counts from the down and
    // does not restart with each wait.
    var upUptime = down.uptimeMillis
    var longPressFired = false
    var longPressArmed = onLongClick != null
    var totalDrift = 0f
    var pressEnded = false

    try {
        while (true) {
            val withinTimeout = if (longPressArmed) {
                // Example: with a 500 ms timeout, a down at 1000 and a last event at 1300, it
                // waits at most 200 ms more; a deadline already passed gives 0.
                val remaining = (longPressTimeoutMs - (upUptime - down.uptimeMillis)).coerceAtLeast(0L)
                withTimeoutOrNull(remaining) { awaitPointerEvent() }
            } else {
                awaitPointerEvent()
            }
            if (withinTimeout == null) {
                // 长按超时未抬 → 触发长按并收起按压态。
                longPressFired = true
                currentOnLongClick.value?.invoke()
                source.tryEmit(PressInteraction.Cancel(press))
                pressEnded = true
                // Disarming lets later waits run without a timeout, so the long click fires at
                // most once per gesture.
                longPressArmed = false
                continue
            }
            val change = withinTimeout.changes.firstOrNull()
            if (change != null) upUptime = change.uptimeMillis
            val anyPress = withinTimeout.changes.firstOrNull { it.pressed }
            val anyUp = withinTimeout.changes.firstOrNull { it.changedToUp() }
            // A still-pressed pointer is used for the movement; on the final event the lifted
            // pointer supplies the last step.
            val activeChange = anyPress ?: anyUp
            val incrementalDelta = activeChange?.positionChange() ?: Offset.Zero
            // This is path length, not net displacement, so 5 px right then 5 px left adds 10.
            totalDrift += incrementalDelta.getDistance()
            if (anyPress == null) {
                // 全部抬起：未长按、确有抬起且累计位移不超过 slopPx 才算点击。
                if (longPressFired) {
                    source.tryEmit(PressInteraction.Cancel(press))
                } else if (anyUp != null && totalDrift <= slopPx) {
                    currentOnClick.value()
                    source.tryEmit(PressInteraction.Release(press))
                } else {
                    source.tryEmit(PressInteraction.Cancel(press))
                }
                pressEnded = true
                break
            }
            // 累计位移超过 slopPx 后不再检测长按。
            if (longPressArmed && totalDrift > slopPx) {
                longPressArmed = false
            }
        }
    } finally {
        // Covers the coroutine being cancelled mid-gesture, so the press feedback does not stay
        // shown.
        if (!pressEnded) source.tryEmit(PressInteraction.Cancel(press))
    }
}
