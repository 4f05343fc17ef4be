/*
 * Turns drag gestures on a keyboard key into taps, one-shot directional swipe callbacks and
 * swipe-bubble updates, working only through MutableState holders shared with the key's owner. A
 * drag detector is installed only while the glide context is disabled. Each drag resets the
 * per-gesture flags on start, accumulates offsets while moving, and fires callbacks as thresholds
 * are crossed. On end or cancel, emitClick decides from the hasTriggered flags and gesturePeakDx
 * whether the gesture still counts as a tap, and only then is that state cleared, so reversing
 * that order would let a click follow a swipe. lastPressOffset is only read here, so the owner
 * must keep it current.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import com.melrorio.xime.glide.GlideContext

/**
 * SwipeableKeyButton 的 Pointer 事件处理器。
 *
 * 所有状态变量通过构造值(delegate MutableState)引用传入。
 */
internal class SwipeableKeyButtonPointerHandler(

    private val glideCtxLocal: GlideContext,
    private val dragActivatedDelegate: MutableState<Boolean>,
    private val isPressedDelegate: MutableState<Boolean>,
    private val dragOffsetXDelegate: MutableState<Float>,
    private val dragOffsetYDelegate: MutableState<Float>,
    private val gesturePeakDxDelegate: MutableState<Float>,
    private val clickEmittedDelegate: MutableState<Boolean>,
    private val hasTriggeredSwipeUpDelegate: MutableState<Boolean>,
    private val hasTriggeredSwipeDownDelegate: MutableState<Boolean>,
    private val hasTriggeredSwipeLeftDelegate: MutableState<Boolean>,
    private val hasTriggeredSwipeRightDelegate: MutableState<Boolean>,
    private val isSwipingDelegate: MutableState<Boolean>,
    private val isSwipeDownDelegate: MutableState<Boolean>,
    private val lastPressOffsetDelegate: MutableState<Offset>,
    private val horizontalClickCancelThreshold: Float,
    private val density: Density,
    private val currentTextDelegate: MutableState<String?>,
    private val buttonBoundsDelegate: MutableState<Rect?>,
    private val currentOnClickDelegate: MutableState<(() -> Unit)?>,
    private val currentOnReleaseDelegate: MutableState<(() -> Unit)?>,
    private val currentOnSwipeStateChangeDelegate: MutableState<((SwipeState, Rect?) -> Unit)?>,
    private val horizontalSwipeSuppressThreshold: Float,
    private val suppressCursorMove: MutableState<Boolean>,
    private val swipeLeftThreshold: Float,
    private val swipeRightThreshold: Float,
    private val bubbleShowThresholdUp: Float,
    private val swipeUpThreshold: Float,
    private val bubbleShowThresholdDown: Float,
    private val swipeDownThreshold: Float,
    private val currentOnSwipeLeftDelegate: MutableState<(() -> Unit)?>,
    private val currentOnSwipeRightDelegate: MutableState<(() -> Unit)?>,
    private val currentSwipeTextDelegate: MutableState<String?>,
    private val currentOnSwipeDelegate: MutableState<((String) -> Unit)?>,
    private val currentSwipeDownTextDelegate: MutableState<String?>,
    private val currentOnSwipeDownDelegate: MutableState<((String) -> Unit)?>,
) : PointerInputEventHandler {

    // Reads glideCtxLocal.enabled once, when the pointer input block starts; if it is enabled, no
    // detector is installed and the function returns at once.
    override suspend fun PointerInputScope.invoke() {
        if (!glideCtxLocal.enabled) {
            // detectDragGestures calls these callbacks only after the pointer moves past touch
            // slop, so a press that stays within slop doesn't reach the emitClick calls below.
            detectDragGestures(
                onDragStart = {
                    dragActivatedDelegate.value = false
                    isPressedDelegate.value = true
                    dragOffsetXDelegate.value = 0f
                    dragOffsetYDelegate.value = 0f
                    gesturePeakDxDelegate.value = 0f
                    clickEmittedDelegate.value = false
                    hasTriggeredSwipeUpDelegate.value = false
                    hasTriggeredSwipeDownDelegate.value = false
                    hasTriggeredSwipeLeftDelegate.value = false
                    hasTriggeredSwipeRightDelegate.value = false
                    isSwipingDelegate.value = false
                    isSwipeDownDelegate.value = false
                },
                onDragEnd = {
                    emitClick(
                        glideCtxLocal,
                        horizontalClickCancelThreshold,
                        this@SwipeableKeyButtonPointerHandler.density,
                        clickEmittedDelegate,
                        hasTriggeredSwipeUpDelegate,
                        hasTriggeredSwipeDownDelegate,
                        hasTriggeredSwipeLeftDelegate,
                        hasTriggeredSwipeRightDelegate,
                        gesturePeakDxDelegate,
                        currentTextDelegate,
                        buttonBoundsDelegate,
                        currentOnClickDelegate,
                        lastPressOffsetDelegate.value.x,
                        lastPressOffsetDelegate.value.y,
                    )
                    isPressedDelegate.value = false
                    currentOnReleaseDelegate.value?.invoke()
                    dragOffsetXDelegate.value = 0f
                    dragOffsetYDelegate.value = 0f
                    hasTriggeredSwipeUpDelegate.value = false
                    hasTriggeredSwipeDownDelegate.value = false
                    hasTriggeredSwipeLeftDelegate.value = false
                    hasTriggeredSwipeRightDelegate.value = false
                    isSwipingDelegate.value = false
                    isSwipeDownDelegate.value = false
                    dragActivatedDelegate.value = false
                    currentOnSwipeStateChangeDelegate.value?.invoke(
                        SwipeState(false, null, false, false, null, false),
                        buttonBoundsDelegate.value
                    )
                },
                onDragCancel = {
                    emitClick(
                        glideCtxLocal,
                        horizontalClickCancelThreshold,
                        this@SwipeableKeyButtonPointerHandler.density,
                        clickEmittedDelegate,
                        hasTriggeredSwipeUpDelegate,
                        hasTriggeredSwipeDownDelegate,
                        hasTriggeredSwipeLeftDelegate,
                        hasTriggeredSwipeRightDelegate,
                        gesturePeakDxDelegate,
                        currentTextDelegate,
                        buttonBoundsDelegate,
                        currentOnClickDelegate,
                        lastPressOffsetDelegate.value.x,
                        lastPressOffsetDelegate.value.y,
                    )
                    isPressedDelegate.value = false
                    currentOnReleaseDelegate.value?.invoke()
                    dragOffsetXDelegate.value = 0f
                    dragOffsetYDelegate.value = 0f
                    hasTriggeredSwipeUpDelegate.value = false
                    hasTriggeredSwipeDownDelegate.value = false
                    hasTriggeredSwipeLeftDelegate.value = false
                    hasTriggeredSwipeRightDelegate.value = false
                    isSwipingDelegate.value = false
                    isSwipeDownDelegate.value = false
                    dragActivatedDelegate.value = false
                    currentOnSwipeStateChangeDelegate.value?.invoke(
                        SwipeState(false, null, false, false, null, false),
                        buttonBoundsDelegate.value
                    )
                },
                onDrag = onDrag@{ change, offset ->
                    // Glide 控制器处于这两种占用状态时，本次拖动不做任何处理
                    if (glideCtxLocal.enabled) {
                        val controller = glideCtxLocal.controller
                        if (controller != null) {
                            // Ends this drag event early, before any offset is accumulated, when
                            // the arbiter's current owner has one of the two ordinals tested here;
                            // offsets and flags keep their earlier values.
                            if (controller.arbiter._state.owner.ordinal + 1 == 2) return@onDrag
                            if (controller.arbiter._state.owner.ordinal + 1 == 5) return@onDrag
                        }
                    }
                    // Cumulative drag since onDragStart; every threshold below compares against
                    // these sums, not against the single event delta.
                    dragOffsetXDelegate.value += offset.x
                    dragOffsetYDelegate.value += offset.y

                    // Position relative to the stored press point, used only for the horizontal
                    // peak; it can differ from the accumulated offsets when the press point is not
                    // where the drag began.
                    val relDx = change.position.x - lastPressOffsetDelegate.value.x
                    val relDy = change.position.y - lastPressOffsetDelegate.value.y

                    // Only clearly horizontal movement raises the peak: with relDx = 50 and relDy
                    // = 10 the test is 50 > 40, so the peak becomes at least 50, while relDy = 15
                    // gives 50 > 60, false, leaving it unchanged. emitClick cancels the tap once
                    // this peak reaches horizontalClickCancelThreshold.
                    if (Math.abs(relDx) > Math.abs(relDy) * 4f) {
                        gesturePeakDxDelegate.value = Math.max(gesturePeakDxDelegate.value, Math.abs(relDx))
                    }

                    // 有左右滑动键时，按累计位移决定是否抑制光标移动
                    val onSwipeLeft = currentOnSwipeLeftDelegate.value
                    // Both callbacks are read once per event, so the null checks and the calls
                    // below use the same lambdas.
                    val onSwipeRight = currentOnSwipeRightDelegate.value
                    val hasLeftRight = onSwipeLeft != null || onSwipeRight != null
                    // Nothing in this handler resets suppressCursorMove, so once set it stays
                    // true; onDragStart, onDragEnd and onDragCancel leave it alone.
                    if (shouldSuppressCursorMove(
                            hasLeftRight,
                            dragOffsetXDelegate.value,
                            dragOffsetYDelegate.value,
                            horizontalSwipeSuppressThreshold,
                        )
                    ) {
                        suppressCursorMove.value = true
                    }

                    // Fires the left swipe at most once per gesture: the flag latches on the first
                    // crossing and is cleared only by onDragStart, onDragEnd or onDragCancel. With
                    // no callback the flag stays false, so the crossing alone doesn't block a
                    // later tap.
                    if (dragOffsetXDelegate.value < swipeLeftThreshold &&
                        !hasTriggeredSwipeLeftDelegate.value
                    ) {
                        if (onSwipeLeft != null) {
                            hasTriggeredSwipeLeftDelegate.value = true
                            onSwipeLeft()
                        }
                    }
                    // Same latch for the right side, tested independently, so a drag that goes far
                    // left and then far right can fire both callbacks in one gesture.
                    if (dragOffsetXDelegate.value > swipeRightThreshold &&
                        !hasTriggeredSwipeRightDelegate.value
                    ) {
                        if (onSwipeRight != null) {
                            hasTriggeredSwipeRightDelegate.value = true
                            onSwipeRight()
                        }
                    }

                    // Up and down are chosen by the sign of the cumulative Y; at exactly zero
                    // neither branch runs and bubble state is left as it was.
                    if (dragOffsetYDelegate.value < 0) {
                        // Requires vertical dominance by a factor of 1.1: dy = -30 with dx = 20
                        // passes (30 > 22), while dx = 28 fails (30 > 30.8 is false), and a
                        // failing event changes neither bubble nor up-swipe state.
                        if (Math.abs(dragOffsetYDelegate.value) > Math.abs(dragOffsetXDelegate.value) * 1.1f) {
                            val hasUpKey = currentSwipeTextDelegate.value != null
                            val shouldShowUp = dragOffsetYDelegate.value < bubbleShowThresholdUp && hasUpKey
                            // The state-change callback is sent only on transitions, not on every
                            // move; shouldShowUp is false when the key has no up text, so such a
                            // key never shows the up bubble.
                            if (shouldShowUp != isSwipingDelegate.value) {
                                isSwipingDelegate.value = shouldShowUp
                                isSwipeDownDelegate.value = false
                                currentOnSwipeStateChangeDelegate.value?.invoke(
                                    SwipeState(
                                        shouldShowUp,
                                        currentSwipeTextDelegate.value,
                                        false,
                                        false,
                                        null,
                                        false,
                                    ),
                                    buttonBoundsDelegate.value
                                )
                            }
                            // The up swipe does not depend on the bubble: it fires once when Y
                            // passes swipeUpThreshold, and a null up text is passed as an empty
                            // string.
                            val onSwipe = currentOnSwipeDelegate.value
                            if (dragOffsetYDelegate.value < swipeUpThreshold &&
                                !hasTriggeredSwipeUpDelegate.value
                            ) {
                                if (onSwipe != null) {
                                    hasTriggeredSwipeUpDelegate.value = true
                                    onSwipe(currentSwipeTextDelegate.value ?: "")
                                }
                            }
                        }
                    } else if (dragOffsetYDelegate.value > 0) {
                        // Mirror of the up branch for positive Y, with the same 1.1 dominance rule
                        // and the third SwipeState argument set to true.
                        if (dragOffsetYDelegate.value > Math.abs(dragOffsetXDelegate.value) * 1.1f) {
                            val hasDownKey = currentSwipeDownTextDelegate.value != null
                            val shouldShowDown = dragOffsetYDelegate.value > bubbleShowThresholdDown && hasDownKey
                            if (shouldShowDown != isSwipeDownDelegate.value) {
                                // Both flags move together here, while the up branch clears
                                // isSwipeDown, so isSwiping is true whenever either bubble shows
                                // and isSwipeDown tells which one.
                                isSwipeDownDelegate.value = shouldShowDown
                                isSwipingDelegate.value = shouldShowDown
                                currentOnSwipeStateChangeDelegate.value?.invoke(
                                    SwipeState(
                                        shouldShowDown,
                                        currentSwipeDownTextDelegate.value,
                                        true,
                                        false,
                                        null,
                                        false,
                                    ),
                                    buttonBoundsDelegate.value
                                )
                            }
                            // Captured once for this event; a null down text reaches onSwipeDown
                            // as an empty string.
                            val swipeDownText = currentSwipeDownTextDelegate.value
                            val onSwipeDown = currentOnSwipeDownDelegate.value
                            if (dragOffsetYDelegate.value > swipeDownThreshold &&
                                !hasTriggeredSwipeDownDelegate.value
                            ) {
                                // Without a down callback the flag stays unset, so crossing the
                                // threshold alone doesn't block the click in emitClick.
                                if (onSwipeDown != null) {
                                    hasTriggeredSwipeDownDelegate.value = true
                                    onSwipeDown(swipeDownText ?: "")
                                }
                            }
                        }
                    }
                },
            )
        }
    }
}

/**
 * emitClick — 放手时决定是否触发一次点击。
 */
internal fun emitClick(
    glideCtxLocal: GlideContext,
    horizontalClickCancelThreshold: Float,
    density: Density,
    clickEmittedDelegate: MutableState<Boolean>,
    hasTriggeredSwipeUpDelegate: MutableState<Boolean>,
    hasTriggeredSwipeDownDelegate: MutableState<Boolean>,
    hasTriggeredSwipeLeftDelegate: MutableState<Boolean>,
    hasTriggeredSwipeRightDelegate: MutableState<Boolean>,
    gesturePeakDxDelegate: MutableState<Float>,
    currentTextDelegate: MutableState<String?>,
    buttonBoundsDelegate: MutableState<Rect?>,
    currentOnClickDelegate: MutableState<(() -> Unit)?>,
    pressOffsetX: Float,
    pressOffsetY: Float,
) {
    // 已触发过滑动或已发出点击时不再点击
    if (!glideCtxLocal.enabled && !clickEmittedDelegate.value && !hasTriggeredSwipeUpDelegate.value && !hasTriggeredSwipeDownDelegate.value && !hasTriggeredSwipeLeftDelegate.value && !hasTriggeredSwipeRightDelegate.value) {
        // A press point with x or y below zero counts as outside and blocks the click; only the
        // press point is checked, not where the finger was released.
        val isPressInBounds = pressOffsetX >= 0f && pressOffsetY >= 0f
        // With a threshold of 40, for example, a peak horizontal travel of 39.9 still clicks,
        // while 40 cancels the tap.
        if (isPressInBounds && gesturePeakDxDelegate.value < horizontalClickCancelThreshold) {
            // Set before logging and invoking, so a second call within the same gesture does
            // nothing; only onDragStart clears it.
            clickEmittedDelegate.value = true
            // Logs the key text (empty if null), the press point, the bounds (Rect.Zero if
            // unknown) and the screen density before the click callback runs.
            com.melrorio.xime.correction.KeyTapLogger.recordTap(currentTextDelegate.value.orEmpty(), pressOffsetX, pressOffsetY, buttonBoundsDelegate.value ?: Rect.Zero, density.density)
            currentOnClickDelegate.value?.invoke()
        }
    }
}
