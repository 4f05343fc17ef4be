/*
 * Turns pointer input on a keyboard key into press, release, click and long-press selection
 * callbacks, all read from shared MutableState holders so the latest callbacks are used. When the
 * key has long-press items and a select callback, each gesture starts a delayed job that opens a
 * bubble of items, and later horizontal drags move the highlighted item. Releasing either picks
 * that item or, if the bubble never opened, emits a plain click. Keys without long-press items
 * fall back to simple tap detection. Both paths write the isPressed and clickEmitted flags and
 * report each visual change through the swipe-state callback with the key's current bounds.
 */
package com.melrorio.xime.ui.keyboard

import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.melrorio.xime.glide.GlideContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

class SwipeableKeyButtonLandscapeHandler(
    private val currentLongPressItems: MutableState<List<String>?>,
    private val currentOnLongPressSelect: MutableState<((String) -> Unit)?>,
    private val pressBubbleCircular: Boolean,
    private val isPressed: MutableState<Boolean>,
    private val clickEmitted: MutableState<Boolean>,
    private val currentOnSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,
    private val currentPressText: MutableState<String?>,
    private val buttonBounds: MutableState<Rect>,
    private val currentOnPress: MutableState<(() -> Unit)?>,
    private val currentOnRelease: MutableState<(() -> Unit)?>,
    private val hasTriggeredSwipeUp: MutableState<Boolean>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val hasTriggeredSwipeLeft: MutableState<Boolean>,
    private val hasTriggeredSwipeRight: MutableState<Boolean>,
    private val currentOnClick: MutableState<(() -> Unit)?>,
    private val longPressDefaultIndex: Int?,
    private val coroutineScope: CoroutineScope,
    private val density: Density,
    private val longPressBubbleDelayMs: Int,
    private val glideContext: GlideContext,
    private val view: View,
    private val dragActivated: MutableState<Boolean>
) : PointerInputEventHandler {

    /**
     * The long-press items and select callback are read once here to choose between the two
     * gesture paths.
     */
    override suspend fun PointerInputScope.invoke() {
        val keyItems = currentLongPressItems.value
        val onLongPressSelect = currentOnLongPressSelect.value
        if (!keyItems.isNullOrEmpty() && onLongPressSelect != null) {
            awaitEachGesture {
                // requireUnconsumed = false lets a press start even if another handler already
                // consumed the down event.
                val downChange = awaitFirstDown(requireUnconsumed = false)
                isPressed.value = true
                clickEmitted.value = false
                var xLongPressTriggered = false
                // The items are read again for each gesture, and this list is the one used for the
                // bubble and the selection.
                val items = currentLongPressItems.value ?: return@awaitEachGesture
                // A null default index falls back to 0, and any other value is clamped into the
                // item range: with 4 items, a default of 7 becomes 3.
                var selectedIndex = longPressDefaultIndex?.coerceIn(0, items.size - 1) ?: 0
                val longPressStartX = downChange.position.x
                currentOnSwipeStateChange.value?.invoke(
                    SwipeState(isPressed = true, currentPressText = currentPressText.value, pressBubbleCircular = pressBubbleCircular),
                    buttonBounds.value
                )
                currentOnPress.value?.invoke()
                // Opens the long-press bubble once the key has been held long enough.
                val longPressJob = coroutineScope.launch {
                    delay(longPressBubbleDelayMs.toLong())
                    xLongPressTriggered = true
                    view.performHapticFeedback(1)
                    currentOnSwipeStateChange.value?.invoke(
                        SwipeState(isPressed = true, longPressItems = items, selectedLongPressIndex = selectedIndex),
                        buttonBounds.value
                    )
                }
                // The movement tolerance is 5dp in pixels: at density 2.0 that is 10px, checked on
                // each axis on its own.
                val touchSlop = with(density) { 5.dp.toPx() }
                val longPressStartY = downChange.position.y
                var lastReportedIndex = -1
                var hasLongPressExited = false
                var dragAborted = false
                var released = false
                // The cleanup cancels the pending bubble so it cannot open after release, clears
                // the pressed flag, and sends an empty SwipeState to hide any preview or bubble.
                fun cleanup() {
                    longPressJob.cancel()
                    isPressed.value = false
                    currentOnRelease.value?.invoke()
                    currentOnSwipeStateChange.value?.invoke(SwipeState(), buttonBounds.value)
                }
                try {
                    while (!released) {
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        // If the event has no changes, the loop ends and the finally block still
                        // cleans up.
                        val change = event.changes.firstOrNull() ?: break
                        // Skips events that another handler already consumed, except the finger-up.
                        if (change.isConsumed && !change.changedToUpIgnoreConsumed()) continue
                        val currentPos = change.position
                        // This check runs only before the bubble appears. Moving past the
                        // tolerance cancels the job, so xLongPressTriggered stays false and
                        // release is handled as a click.
                        if (!xLongPressTriggered) {
                            val dxFromDown = currentPos.x - longPressStartX
                            val dyFromDown = currentPos.y - longPressStartY
                            // Moving away before the bubble appears cancels the long press.
                            if (abs(dxFromDown) > touchSlop || abs(dyFromDown) > touchSlop) {
                                longPressJob.cancel()
                                dragAborted = true
                            }
                        }
                        if (xLongPressTriggered) {
                            val dxFromDown2 = currentPos.x - longPressStartX
                            val currentDy = currentPos.y - longPressStartY
                            // Once the finger leaves the tolerance square after the bubble opens,
                            // this flag stays set. Until then, selectedIndex keeps its default, so
                            // a small jitter does not move the highlight.
                            if (!hasLongPressExited) {
                                hasLongPressExited = abs(dxFromDown2) > touchSlop || abs(currentDy) > touchSlop
                            }
                            if (hasLongPressExited) {
                                // Map the horizontal drag onto the items laid out across the key width.
                                val bounds = buttonBounds.value
                                val cellW = bounds.right - bounds.left
                                val cellWidth = cellW / items.size
                                val centerShift = if (items.size > 1) 0.5f else 0f
                                // With a key 120px wide and 3 items, cellWidth is 40. dx 30 gives
                                // 30/40+0.5=1.25, so index 1. dx -30 gives -0.25, which toInt
                                // truncates to 0. A single item has no shift and always maps to 0.
                                val cellIndex = (dxFromDown2 / cellWidth + centerShift).toInt()
                                selectedIndex = cellIndex.coerceIn(0, items.size - 1)
                            }
                            val selIdx = selectedIndex
                            // The bubble is only re-reported when the highlighted index changes,
                            // not on every move. The first pass always reports, because
                            // lastReportedIndex starts at -1.
                            if (selIdx != lastReportedIndex) {
                                currentOnSwipeStateChange.value?.invoke(
                                    SwipeState(isPressed = true, longPressItems = items, selectedLongPressIndex = selectedIndex),
                                    buttonBounds.value
                                )
                                lastReportedIndex = selIdx
                            }
                            // While the bubble is open, moves are consumed so other handlers on
                            // the same pass skip them.
                            change.consume()
                        }
                        // The up event is checked even when it is consumed. This is why the
                        // earlier skip lets finger-up through.
                        if (change.changedToUpIgnoreConsumed()) {
                            if (xLongPressTriggered) {
                                val selected = items.getOrNull(selectedIndex)
                                if (selected != null) {
                                    clickEmitted.value = true
                                    currentOnLongPressSelect.value?.invoke(selected)
                                }
                            } else if (!dragActivated.value) {
                                emitClick(clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown, hasTriggeredSwipeLeft, hasTriggeredSwipeRight, currentOnClick)
                            }
                            released = true
                        }
                    }
                } finally {
                    // The finally block runs on release, on a break, and on cancellation of the
                    // gesture coroutine, so the pressed state and bubble are always reset.
                    cleanup()
                }
            }
        } else {
            // Without long-press items, onPress and onRelease mirror the start and cleanup steps
            // above, and onTap emits the click through the same emitClick call.
            detectTolerantTapGestures(
                onPress = { offset ->
                    isPressed.value = true
                    clickEmitted.value = false
                    val pressState = SwipeState(isPressed = true, currentPressText = currentPressText.value, pressBubbleCircular = pressBubbleCircular)
                    currentOnSwipeStateChange.value?.invoke(pressState, buttonBounds.value)
                    currentOnPress.value?.invoke()
                },
                onRelease = {
                    isPressed.value = false
                    currentOnRelease.value?.invoke()
                    val releaseState = SwipeState()
                    currentOnSwipeStateChange.value?.invoke(releaseState, buttonBounds.value)
                },
                onTap = { offset ->
                    emitClick(clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown, hasTriggeredSwipeLeft, hasTriggeredSwipeRight, currentOnClick)
                }
            )
        }
        return
    }
}
