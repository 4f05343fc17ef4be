/*
 * Handles one touch gesture on a keyboard key inside a Compose pointer-input block, from the first
 * down to release or cancellation. When the glide controller reports an active glide it returns at
 * once; otherwise it marks the key pressed and reports press state through the shared MutableState
 * callbacks. Keys without long-press candidates run a simple loop that only tracks horizontal
 * travel and hands the release to emitClick. Keys with candidates also launch a delayed coroutine
 * that opens a candidate bubble; after it fires, the drag position picks a candidate and release
 * commits it. Both paths reset state in a finally block, so a cancelled gesture is cleaned up too.
 */
package com.melrorio.xime.ui.keyboard

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.glide.GlideContext
import com.melrorio.xime.glide.GlideKeyboardController
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All state is passed in as MutableState holders owned by the caller, so the callbacks read here
 * are the latest ones at each use, not those captured when the gesture began.
 */
suspend fun AwaitPointerEventScope.awaitSwipeableKeyPress(
    glideCtxLocal: GlideContext,
    density: Density,
    view: View,
    longPressDefaultIndex: Int?,
    pressBubbleCircular: Boolean,
    scope: CoroutineScope,
    isPressed: androidx.compose.runtime.MutableState<Boolean>,
    clickEmitted: androidx.compose.runtime.MutableState<Boolean>,
    gesturePeakDx: androidx.compose.runtime.MutableState<Float>,
    lastPressOffset: androidx.compose.runtime.MutableState<Offset>,
    currentLongPressItems: androidx.compose.runtime.MutableState<List<String>?>,
    buttonBounds: androidx.compose.runtime.MutableState<Rect>,
    currentLongPressDrawableIds: androidx.compose.runtime.MutableState<List<Int>?>,
    currentOnSwipeStateChange: androidx.compose.runtime.MutableState<((SwipeState, Rect) -> Unit)?>,
    currentPressText: androidx.compose.runtime.MutableState<String?>,
    currentOnPress: androidx.compose.runtime.MutableState<(() -> Unit)?>,
    longPressBubbleDelayMs: Int,
    currentOnLongPressSelect: androidx.compose.runtime.MutableState<((String) -> Unit)?>,
    horizontalClickCancelThreshold: Float,
    hasTriggeredSwipeUp: androidx.compose.runtime.MutableState<Boolean>,
    hasTriggeredSwipeDown: androidx.compose.runtime.MutableState<Boolean>,
    hasTriggeredSwipeLeft: androidx.compose.runtime.MutableState<Boolean>,
    hasTriggeredSwipeRight: androidx.compose.runtime.MutableState<Boolean>,
    currentText: androidx.compose.runtime.MutableState<SwipeableText?>,
    currentOnClick: androidx.compose.runtime.MutableState<(() -> Unit)?>,
    currentOnRelease: androidx.compose.runtime.MutableState<(() -> Unit)?>,
) {
    // requireUnconsumed = false lets a down that a parent already consumed still start a press on
    // this key.
    val down = awaitFirstDown(requireUnconsumed = false)
    // A running glide owns the touch; this key stays passive.
    if (glideCtxLocal.enabled) {
        val controller: GlideKeyboardController? = glideCtxLocal.controller
        if (controller != null && controller.isGliding()) return
    }

    isPressed.value = true
    clickEmitted.value = false
    gesturePeakDx.value = 0f
    lastPressOffset.value = down.position
    // A Ref is used so the bubble coroutine and the pointer loop share one flag; it only turns
    // true once the bubble has been shown.
    val longPressed = Ref.BooleanRef()
    val downX = down.position.x

    // Long-press: show a bubble of candidate keys, drag to pick, release commits.
    val lpItems0 = currentLongPressItems.value
    if (lpItems0 == null) { // no long-press candidates: plain press until release
        currentOnSwipeStateChange.value?.invoke(
            SwipeState(onPress = true, pressText = currentPressText.value, pressBubbleCircular = pressBubbleCircular),
            buttonBounds.value
        )
        currentOnPress.value?.invoke()
        try {
            while (true) {
                val change = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull() ?: break
                val dx = change.position.x - downX
                // The factor of 4 keeps only mostly horizontal moves: with dx 30 and dy 5, 30 > 20
                // and the peak is updated; with dy 10, 30 > 40 fails and it is not.
                if (abs(dx) > abs(change.position.y - down.position.y) * 4f) gesturePeakDx.value = maxOf(gesturePeakDx.value, abs(dx))
                if (change.changedToUpIgnoreConsumed()) break
            }
        } finally {
            isPressed.value = false
            currentOnRelease.value?.invoke()
            currentOnSwipeStateChange.value?.invoke(SwipeState(), buttonBounds.value)
            // lastPressOffset is set to the down position above and is not updated in this loop,
            // so emitClick receives the down point as its coordinates.
            emitClick(
                glideCtxLocal, horizontalClickCancelThreshold, density,
                clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown,
                hasTriggeredSwipeLeft, hasTriggeredSwipeRight, gesturePeakDx,
                currentText, buttonBounds, currentOnClick,
                lastPressOffset.value.x, lastPressOffset.value.y
            )
        }
        return
    }
    val lpCols = longPressColumns(lpItems0.size)
    val outerB = buttonBounds.value
    val keyHeightDp = (outerB.bottom - outerB.top) / density.density
    val lpScale = adaptiveKeyContentScale(keyHeightDp, 56f)
    // The content scale is stretched by half again and held to 1.0 to 1.7: lpScale 1.2 gives 1.3,
    // while lpScale 1.6 gives 1.9, which is clamped to 1.7.
    val bubbleMax = (1.0f + (lpScale - 1.0f) * 1.5f).coerceIn(1.0f, 1.7f)
    // Caps the bubble scale at 1.5, so in the 1.6 example above actualSc becomes 1.5 and bubThresh
    // becomes 60dp in pixels.
    val actualSc = if (bubbleMax > 1.5f) 1.5f else bubbleMax
    val bubThresh = with(density) { 40.dp.toPx() } * actualSc
    val lpTop = with(density) { 4.dp.toPx() }
    val lpMinMargin = with(density) { 4.dp.toPx() }
    val lpKbBounds = KeyTapLogger.keyboardBounds
    // Falls back to the view width while the logged keyboard bounds have no positive width.
    val lpKbW = (lpKbBounds.right - lpKbBounds.left).let { if (it > 0f) it else view.width.toFloat() }
    val wBtn = outerB.right - outerB.left
    val lpFontPx = with(density) { 16.sp.toPx() } * actualSc
    val lpCellPadPx = with(density) { 6.dp.toPx() } * actualSc
    val textOnly = currentLongPressDrawableIds.value.isNullOrEmpty()
    val cellW = longPressCellWidthPx(lpItems0, wBtn, lpFontPx, lpCellPadPx, textOnly)
    val btnLeft = buttonBounds.value.left
    // Turns the key-local down x into the same frame as the keyboard bounds by adding the button's
    // left edge; the bubble and every index lookup use this value.
    val downAbsX = btnLeft + downX
    // 默认项（若有）钳到候选范围内，作为初始选中下标。
    val defaultIdx = longPressDefaultIndex?.coerceIn(0, lpItems0.lastIndex)
    val lpRow0 = defaultIdx?.div(lpCols)  // 默认项所在行
    val idx = Ref.IntRef().apply {
        // Without a default, the start index comes from the down point itself, with zero vertical
        // offset and no preferred row.
        element = defaultIdx
            ?: longPressIndexAt(downAbsX, downAbsX, 0f, cellW, bubThresh, lpItems0.size, lpKbW, lpTop, lpMinMargin, null)
    }
    // Report the press so the key's press bubble shows.
    currentOnSwipeStateChange.value?.invoke(
        SwipeState(onPress = true, pressText = currentPressText.value, pressBubbleCircular = pressBubbleCircular),
        buttonBounds.value
    )
    currentOnPress.value?.invoke()
    // Runs in the caller's scope, so it counts down while this function keeps reading pointer
    // events; the finally cancels it if the gesture ends first.
    val bubbleJob = scope.launch {
        delay(longPressBubbleDelayMs.toLong())
        // Checks again after the delay, so a glide that started during the wait suppresses the
        // bubble and the release then goes through emitClick.
        if (glideCtxLocal.enabled && glideCtxLocal.controller?.isGliding() == true) return@launch
        longPressed.element = true
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        currentOnSwipeStateChange.value?.invoke(
            SwipeState(
                onPress = true,
                activeIndex = idx.element,
                items = lpItems0,
                drawableIds = currentLongPressDrawableIds.value ?: emptyList(),
                columns = lpCols,
                windowBtnLeftAbs = downAbsX,
            ),
            buttonBounds.value
        )
    }
    // One slop radius serves two purposes: it cancels the pending bubble before it opens, and once
    // the bubble is open it starts drag selection.
    val lpSlopPx = with(density) { 5.dp.toPx() }
    val downY = down.position.y
    // Set once the finger leaves the slop zone during long-press; from then on
    // the drag position picks the candidate.
    var offPress = false
    // Last candidate index reported to the swipe state; -1 = none yet.
    var lastReportedIdx = -1
    // Set when a pointer-up was handled; the finally then skips its own emitClick.
    var upConsumed = false
    try {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            val change = event.changes.firstOrNull() ?: break
            val up = change.changedToUpIgnoreConsumed()
            val dx = change.position.x - downX
            val dy = change.position.y - downY
            // Track the peak travel of mostly horizontal drags.
            if (abs(dx) > abs(dy) * 4f) gesturePeakDx.value = maxOf(gesturePeakDx.value, abs(dx))
            // Events already consumed by another handler skip slop and selection, but still count
            // toward the peak dx recorded just above.
            if (!up && change.isConsumed) continue        // drag already consumed
            if (!longPressed.element) {
                // Idle: cancel the bubble the instant we leave the slop zone.
                if (abs(dx) > lpSlopPx || abs(dy) > lpSlopPx) {
                    // Has no effect once the bubble has fired; longPressed is then already true
                    // and the next branch takes over.
                    bubbleJob.cancel()
                }
            }
            if (longPressed.element) {
                if (!offPress) {
                    // Latches once set, so small jitter after the bubble opens keeps the initial
                    // index until the finger really moves.
                    offPress = abs(dx) > lpSlopPx || abs(dy) > lpSlopPx
                }
                if (offPress) {
                    // Passes the default item's row so the lookup can take it into account; the
                    // vertical offset dy is measured from the original down point.
                    idx.element = longPressIndexAt(buttonBounds.value.left + change.position.x, downAbsX, dy, cellW, bubThresh, lpItems0.size, lpKbW, lpTop, lpMinMargin, lpRow0)
                }
                // Only push a new swipe state when the selected candidate changed.
                if (idx.element != lastReportedIdx) {
                    lastReportedIdx = idx.element
                    currentOnSwipeStateChange.value?.invoke(
                        SwipeState(
                            onPress = true,
                            activeIndex = idx.element,
                            items = lpItems0,
                            drawableIds = currentLongPressDrawableIds.value ?: emptyList(),
                            columns = lpCols,
                            windowBtnLeftAbs = downAbsX,
                        ),
                        buttonBounds.value
                    )
                }
                // Consuming each move while the bubble is open marks it as handled for other
                // pointer handlers.
                change.consume()
            }

            if (up) {
                // Set before the branch so the finally does not emit a second click for this
                // release.
                upConsumed = true
                if (longPressed.element) {
                    // An index outside the list selects nothing, so clickEmitted stays false and
                    // no tap is logged.
                    val sel = lpItems0.getOrNull(idx.element)
                    if (sel != null) {
                        clickEmitted.value = true
                        KeyTapLogger.recordTap(sel, downX, downY, buttonBounds.value, density.density)
                        currentOnLongPressSelect.value?.invoke(sel)
                    }
                } else {
                    emitClick(
                        glideCtxLocal, horizontalClickCancelThreshold, density,
                        clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown,
                        hasTriggeredSwipeLeft, hasTriggeredSwipeRight, gesturePeakDx,
                        currentText, buttonBounds, currentOnClick, downX, downY
                    )
                }
                break
            }
        }
    } finally {
        // Common cleanup; emit a tap at the last press offset only when no
        // pointer-up already handled it.
        bubbleJob.cancel()
        // This cleanup also runs on coroutine cancellation, so the key never stays shown as
        // pressed and the bubble state is always cleared.
        isPressed.value = false
        currentOnRelease.value?.invoke()
        currentOnSwipeStateChange.value?.invoke(SwipeState(), buttonBounds.value)
        // Reached without a handled up when the event stream ends or the gesture is cancelled;
        // emitClick then gets the stored down point.
        if (!upConsumed) {
            emitClick(
                glideCtxLocal, horizontalClickCancelThreshold, density,
                clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown,
                hasTriggeredSwipeLeft, hasTriggeredSwipeRight, gesturePeakDx,
                currentText, buttonBounds, currentOnClick,
                lastPressOffset.value.x, lastPressOffset.value.y
            )
        }
    }
}
