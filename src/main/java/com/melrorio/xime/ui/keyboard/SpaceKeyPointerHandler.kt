/*
 * Turns each touch on a space key into exactly one outcome: leaving sticky voice mode, picking an
 * item from a long-press bubble, a delayed TRY or voice action, a swipe, or a plain space tap.
 * Callbacks are read from MutableState holders when events arrive, so the newest lambdas are used
 * without recreating the handler. A coroutine timer started on press decides when a long press
 * happens, and a BooleanRef shared with it tells the pointer code which outcome applies. isPressed
 * is raised on touch-down and lowered when the gesture resolves, and bubble state is sent to
 * onSwipeStateChange and reset with a default SwipeState() when the bubble gesture ends.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

internal class SpaceKeyPointerHandler(
    private val voiceSticky: Boolean,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val density: androidx.compose.ui.unit.Density,
    private val onSwipeStateChange: ((SwipeState, Rect) -> Unit)?,
    private val isPressed: androidx.compose.runtime.MutableState<Boolean>,
    private val currentOnVoiceModeChange: androidx.compose.runtime.MutableState<((Boolean) -> Unit)?>,
    private val currentOnKeyPressDown: androidx.compose.runtime.MutableState<((String) -> Unit)?>,
    private val currentLongPressItems: androidx.compose.runtime.MutableState<List<String>?>,
    private val longPressBubbleDelayMs: Int,
    private val view: View,
    private val currentLongPressDrawableIds: androidx.compose.runtime.MutableState<List<Int>?>,
    private val buttonBounds: androidx.compose.runtime.MutableState<Rect>,
    private val currentOnTap: androidx.compose.runtime.MutableState<(() -> Unit)?>,
    private val currentOnKeyPress: androidx.compose.runtime.MutableState<(String) -> Unit>,
    private val currentOnLongPressSelect: androidx.compose.runtime.MutableState<((String) -> Unit)?>,
    private val currentOnKeyRelease: androidx.compose.runtime.MutableState<((String) -> Unit)?>,
    private val isSttEnabled: Boolean,
    private val context: Context,
    private val currentOnLongPress: androidx.compose.runtime.MutableState<((String) -> Unit)?>,
    private val currentOnSwipe: androidx.compose.runtime.MutableState<((String) -> Unit)?>
) : androidx.compose.ui.input.pointer.PointerInputEventHandler {
    override suspend fun androidx.compose.ui.input.pointer.PointerInputScope.invoke() {
        // The block runs once per gesture, starting again on the next first down.
        awaitEachGesture {
            val down = awaitFirstDown()
            
            
            isPressed.value = true
            
            
            // In sticky voice mode, releasing or cancelling the touch only leaves voice mode. No
            // key-down, key-press or release events fire.
            if (voiceSticky) {
                
                waitForUpOrCancellation()
                isPressed.value = false
                
                currentOnVoiceModeChange.value?.invoke(false)
                return@awaitEachGesture
            }
            
            
            
            // Fires before the bubble and non-bubble paths split, so both paths report the
            // press-down.
            currentOnKeyPressDown.value?.invoke("space")
            
            
            
            
            val longPressItems = currentLongPressItems.value
            if (longPressItems != null) {
                // A mutable holder lets the launched timer coroutine set a flag that the pointer
                // loop below reads.
                val longPressTriggered = kotlin.jvm.internal.Ref.BooleanRef()
                val startX = down.position.x
                val startY = down.position.y
                var selectedIndex: Int? = null

                // After the delay, this shows the bubble at its default index. It is cancelled if
                // the finger moves past the slop first, or when the gesture ends.
                val job = scope.launch {
                    kotlinx.coroutines.delay(longPressBubbleDelayMs.toLong())
                    longPressTriggered.element = true
                    view.performHapticFeedback(android.view.HapticFeedbackConstants.KEYBOARD_TAP)
                    onSwipeStateChange?.invoke(
                        SwipeState(
                            showLongPressBubble = true,
                            swipeSymbol = null,
                            isRightSwipe = false,
                            longPressItems = longPressItems,
                            longPressSelectedIndex = longPressBubbleDefaultIndex(longPressItems.size),
                            longPressDrawableIds = currentLongPressDrawableIds.value
                        ),
                        buttonBounds.value
                    )
                }

                // The slop is 5dp in pixels, for example 13.75px at a density of 2.75.
                val touchSlopPx = with(density) { 5.dp.toPx() }
                var dragging = false
                // Set when the release was already handled inside the loop
                var released = false

                try {
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        // An event with no changes ends the loop without a handled release. The
                        // finally block then treats the gesture as a tap, unless the bubble was
                        // shown.
                        val change = event.changes.firstOrNull() ?: break
                        val up = change.changedToUpIgnoreConsumed()

                        if (!longPressTriggered.element) {
                            if (!dragging) {
                                val dx = kotlin.math.abs(change.position.x - startX)
                                val dy = kotlin.math.abs(change.position.y - startY)
                                // Once past the slop, the timer is cancelled, so the bubble can no
                                // longer open. A later release still counts as a tap.
                                if (dx > touchSlopPx || dy > touchSlopPx) {
                                    dragging = true
                                    job.cancel()
                                }
                            }
                            if (up) {
                                
                                if (currentOnTap.value != null) {
                                    currentOnTap.value?.invoke()
                                } else {
                                    currentOnKeyPress.value.invoke("space")
                                }
                                released = true
                                break
                            }
                        } else {
                            // Bounds are read on each event, so a key resized mid-gesture changes
                            // the item width.
                            val bounds = buttonBounds.value
                            // Each bubble item gets an equal share of the key width
                            val itemWidth = (bounds.right - bounds.left) / longPressItems.size
                            val dx = change.position.x - startX
                            
                            
                            // The index is measured from the starting finger position, not the key
                            // edge, and it truncates toward zero. For example, with a width of 300
                            // and 3 items, itemWidth is 100: dx 60 gives 0.6+0.5=1.1, which is
                            // index 1; dx -80 gives -0.3, which truncates to 0. A single item adds
                            // no rounding offset.
                            val rawIndex = (dx / itemWidth + if (longPressItems.size > 1) 0.5f else 0f).toInt()
                            val clampedIndex = rawIndex.coerceIn(0, longPressItems.size - 1)

                            // The bubble is redrawn only when the selection changes. No redraw
                            // happens on release, because the finally block clears the bubble.
                            if (!up && clampedIndex != selectedIndex) {
                                onSwipeStateChange?.invoke(
                                    SwipeState(
                                        showLongPressBubble = true,
                                        swipeSymbol = null,
                                        isRightSwipe = false,
                                        longPressItems = longPressItems,
                                        longPressSelectedIndex = clampedIndex,
                                        longPressDrawableIds = currentLongPressDrawableIds.value
                                    ),
                                    buttonBounds.value
                                )
                                selectedIndex = clampedIndex
                            }
                            // Consuming the change keeps other handlers from acting on moves while
                            // the bubble is open.
                            change.consume()

                            if (up) {
                                
                                longPressItems.getOrNull(clampedIndex)?.let { selected ->
                                    currentOnLongPressSelect.value?.invoke(selected)
                                }
                                released = true
                                break
                            }
                        }
                    }
                } finally {
                    // This runs on a break and also when the gesture coroutine is cancelled, so
                    // the timer, the pressed state and the bubble are always reset here.
                    job.cancel()
                    isPressed.value = false
                    onSwipeStateChange?.invoke(SwipeState(), buttonBounds.value)
                    // A loop that ended without handling a release, before the bubble appeared,
                    // still counts as a tap. Once the bubble has shown, an unhandled end selects
                    // nothing.
                    if (!released && !longPressTriggered.element) {
                        if (currentOnTap.value != null) {
                            currentOnTap.value?.invoke()
                        } else {
                            currentOnKeyPress.value.invoke("space")
                        }
                    }
                }
                // This is reached only when the try block finishes without an exception, so a
                // cancelled gesture sends no key release.
                currentOnKeyRelease.value?.invoke("space")
                return@awaitEachGesture
            }
            
            
            // This path has no long-press items. A fixed 500ms timer decides whether the press
            // becomes a TRY long press or a switch into voice mode.
            val tryTriggered = kotlin.jvm.internal.Ref.BooleanRef()
            val tryJob = scope.launch {
                kotlinx.coroutines.delay(500)  
                tryTriggered.element = true
                
                if (!isSttEnabled) {
                    currentOnLongPress.value?.invoke("TRY")
                } else {
                    currentOnVoiceModeChange.value?.invoke(true)
                }
            }
            
            
            // Without a swipe callback, this just waits for release. The null result then lets the
            // tap branch below decide.
            val swipeDir = if (currentOnSwipe.value != null) {
                awaitSwipeDirection(down) { tryTriggered.element }
            } else {
                waitForUpOrCancellation()
                null
            }

            // The timer is cancelled before dispatching, so it cannot fire after the release has
            // been handled.
            tryJob.cancel()
            isPressed.value = false
            currentOnKeyRelease.value?.invoke("space")

            // A detected swipe takes priority over a tap. A fired timer suppresses the tap, so a
            // long press never also types a space.
            if (swipeDir != null && currentOnSwipe.value != null) {
                currentOnSwipe.value?.invoke(swipeDir)
            } else if (!tryTriggered.element) {
                // A tap callback, when set, replaces the plain "space" key press.
                if (currentOnTap.value != null) {
                    currentOnTap.value?.invoke()
                } else {
                    currentOnKeyPress.value.invoke("space")
                }
            }
        }
    }
}
