/*
 * Detects a tap on the first pointer that goes down, reporting press start, press end, tap and an
 * optional long press. Only that pointer's id is followed. Its net movement reaching the slop,
 * being consumed elsewhere or vanishing counts as a drag. The shorter overload passes the view's
 * touch slop and turns the end callback into one that ignores released.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed

/**
 * 容错"轻触"手势检测。
 *
 * 按下即消费并调用 [onPress]。只跟踪按下的那根指针：其累计位移达到 [slopPx]、
 * 被他处消费或从事件中消失时判定为滑动。
 *
 * @param onPress 按下时触发，参数为按下位置。
 * @param onLongPress 按住满 [androidx.compose.ui.platform.ViewConfiguration.longPressTimeoutMillis]
 *   时触发一次，之后持续消费该指针直到抬起。为 null 表示无长按。
 * @param slopPx 累计位移上限（px），达到即视为滑动。
 * @param onPressEnd 按压结束（抬起 / 取消）时触发。
 *   `released` 为 true 表示正常抬起，false 表示被取消/滑走。
 * @param onTap 正常抬起、未滑动且未触发长按时调用一次。
 */
suspend fun PointerInputScope.detectTolerantTapGestures(
    onPress: (Offset) -> Unit,
    onLongPress: (() -> Unit)?,
    slopPx: Float,
    onPressEnd: (released: Boolean) -> Unit,
    onTap: () -> Unit,
) {
    awaitEachGesture {
        val down = awaitFirstDown()
        down.consume()
        onPress(down.position)
        val timeoutMillis = viewConfiguration.longPressTimeoutMillis

        // Same deadline scheme as tolerantClickGesture: each timed wait gets only the time left
        // since the down.
        var upUptime = down.uptimeMillis
        var accumulated = Offset.Zero
        var dragged = false
        var longPressTriggered = false
        var longPressArmed = onLongPress != null
        var released = false
        try {
            while (true) {
                val withinTimeout = if (longPressArmed) {
                    val remaining = (timeoutMillis - (upUptime - down.uptimeMillis)).coerceAtLeast(0L)
                    withTimeoutOrNull(remaining) { awaitPointerEvent() }
                } else {
                    awaitPointerEvent()
                }
                if (withinTimeout == null) {
                    // 长按超时未抬、未被滑走 → 触发长按，之后吞掉该指针直到抬起。
                    onLongPress?.invoke()
                    longPressTriggered = true
                    longPressArmed = false
                    continue
                }
                val change = withinTimeout.changes.firstOrNull()
                if (change != null) upUptime = change.uptimeMillis
                // Other fingers in the event are ignored; only the pointer that started the
                // gesture decides the outcome.
                val tracked = withinTimeout.changes.firstOrNull { it.id == down.id }
                if (tracked == null || tracked.isConsumed) {
                    // 指针消失或已被他处消费 → 视为滑动取消
                    dragged = true
                    break
                }
                if (tracked.changedToUpIgnoreConsumed()) {
                    released = true
                    tracked.consume()
                    break
                }
                // After a long press, movement is no longer summed, so the press cannot turn into
                // a drag; changes are consumed until the finger lifts.
                if (longPressTriggered) {
                    tracked.consume()
                    continue
                }
                // Net vector sum, so 5 px right then 5 px left returns to zero, unlike the path
                // length used by tolerantClickGesture.
                accumulated += tracked.positionChangeIgnoreConsumed()
                // 累计位移达到 slopPx → 滑动取消
                if (accumulated.getDistance() >= slopPx) {
                    dragged = true
                    break
                }
            }
        } finally {
            // 单一释放出口：正常抬起与取消都走这里。
            onPressEnd(released)
        }

        // Runs after onPressEnd(true). If the coroutine is cancelled, onPressEnd(false) still runs
        // from finally, but this is never reached.
        if (released && !dragged && !longPressTriggered) {
            onTap()
        }
    }
}

/**
 * The form the key handlers call: [onRelease] at the end of every press, let go or taken by a
 * drag; the view's touch slop is the drag's start.
 */
suspend fun PointerInputScope.detectTolerantTapGestures(
    onPress: (Offset) -> Unit,
    onRelease: () -> Unit,
    onTap: () -> Unit,
    onLongPress: (() -> Unit)? = null,
) = detectTolerantTapGestures(onPress, onLongPress, viewConfiguration.touchSlop, { onRelease() }, onTap)
