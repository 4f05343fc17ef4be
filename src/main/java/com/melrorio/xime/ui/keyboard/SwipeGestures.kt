package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.Easing
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.melrorio.xime.glide.GlideContext
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import kotlin.math.abs

/** Fast at first, slowing to the end (the platform's decelerate curve, 1 - (1 - t)²): the swipe bubble's fades. */
val DecelerateEasing = Easing { fraction -> 1f - (1f - fraction) * (1f - fraction) }

/**
 * Whether a drag on a key with left or right swipe actions has gone far enough sideways
 * ([suppressThresholdPx]) that the key's swipe, not the cursor, takes it.
 */
fun shouldSuppressCursorMove(
    hasHorizontalSwipeHandler: Boolean,
    totalDragX: Float,
    totalDragY: Float,
    suppressThresholdPx: Float,
): Boolean = hasHorizontalSwipeHandler && abs(totalDragX) >= suppressThresholdPx && abs(totalDragX) > abs(totalDragY)

/**
 * Follows the pointer that went [down] on a key until it lifts: the direction it moved ("up",
 * "down", "left" or "right", the larger of its two distances) when it went past the touch slop,
 * else null (a tap, or any touch once [longPressFired] answers true: the key's long press has
 * taken it).
 */
internal suspend fun AwaitPointerEventScope.awaitSwipeDirection(down: PointerInputChange, longPressFired: () -> Any?): String? {
    while (true) {
        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: return null
        if (!change.changedToUpIgnoreConsumed()) continue
        if (longPressFired() == true) return null
        val dx = change.position.x - down.position.x
        val dy = change.position.y - down.position.y
        return when {
            maxOf(abs(dx), abs(dy)) <= viewConfiguration.touchSlop -> null
            abs(dx) > abs(dy) -> if (dx > 0) "right" else "left"
            else -> if (dy > 0) "down" else "up"
        }
    }
}

/**
 * The start of a drag on a swipeable key: pressed, every flag and offset of the last gesture reset
 * and the press reported with the key's [currentPressText] (the landscape key's press handler,
 * whose peaks and drag flags are these offsets and swipe flags).
 */
internal fun dragStartHandler(
    pressBubbleCircular: Boolean,
    dragActivated: MutableState<Boolean>,
    isPressed: MutableState<Boolean>,
    clickEmitted: MutableState<Boolean>,
    dragOffsetY: MutableState<Float>,
    dragOffsetX: MutableState<Float>,
    hasTriggeredSwipeUp: MutableState<Boolean>,
    hasTriggeredSwipeDown: MutableState<Boolean>,
    hasTriggeredSwipeLeft: MutableState<Boolean>,
    hasTriggeredSwipeRight: MutableState<Boolean>,
    isSwiping: MutableState<Boolean>,
    isSwipeDown: MutableState<Boolean>,
    currentOnSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,
    currentPressText: MutableState<String?>,
    buttonBounds: MutableState<Rect>,
): (Offset) -> Unit = SwipeableKeyButtonLandscapeHandler(
    pressBubbleCircular, isPressed, dragActivated, clickEmitted, dragOffsetX, dragOffsetY,
    hasTriggeredSwipeUp, hasTriggeredSwipeDown, hasTriggeredSwipeLeft, hasTriggeredSwipeRight,
    isSwiping, isSwipeDown, currentOnSwipeStateChange, currentPressText, buttonBounds,
)

/**
 * A key's click at the end of its gesture: none once a swipe of it fired or the click was given;
 * the flag is set before [currentOnClick] runs, so a gesture gives at most one.
 */
internal fun emitClick(
    clickEmitted: MutableState<Boolean>,
    hasTriggeredSwipeUp: MutableState<Boolean>,
    hasTriggeredSwipeDown: MutableState<Boolean>,
    hasTriggeredSwipeLeft: MutableState<Boolean>,
    hasTriggeredSwipeRight: MutableState<Boolean>,
    currentOnClick: MutableState<out (() -> Unit)?>,
) {
    if (clickEmitted.value || hasTriggeredSwipeUp.value || hasTriggeredSwipeDown.value || hasTriggeredSwipeLeft.value || hasTriggeredSwipeRight.value) return
    clickEmitted.value = true
    currentOnClick.value?.invoke()
}

/**
 * The click at the end of a swipeable key's long-press gesture (awaitSwipeableKeyPress): the drag
 * handler's end-of-gesture click, which records the tap with [currentText] in [buttonBounds] (kept
 * here as never null) for the key tap log.
 */
internal fun emitClick(
    glideCtxLocal: GlideContext,
    horizontalClickCancelThreshold: Float,
    density: Density,
    clickEmitted: MutableState<Boolean>,
    hasTriggeredSwipeUp: MutableState<Boolean>,
    hasTriggeredSwipeDown: MutableState<Boolean>,
    hasTriggeredSwipeLeft: MutableState<Boolean>,
    hasTriggeredSwipeRight: MutableState<Boolean>,
    gesturePeakDx: MutableState<Float>,
    currentText: MutableState<SwipeableText?>,
    buttonBounds: MutableState<Rect>,
    currentOnClick: MutableState<(() -> Unit)?>,
    pressOffsetX: Float,
    pressOffsetY: Float,
) = emitClick(
    glideCtxLocal, horizontalClickCancelThreshold, density, clickEmitted, hasTriggeredSwipeUp, hasTriggeredSwipeDown,
    hasTriggeredSwipeLeft, hasTriggeredSwipeRight, gesturePeakDx, currentText, mutableStateOf<Rect?>(buttonBounds.value),
    currentOnClick, pressOffsetX, pressOffsetY,
)

/**
 * The end of a key's drag in the form the glide-aware gesture calls it: the drag end of
 * [KeyButtonGestureLambda] (a click unless the cursor moved, the key swiped or the drag went
 * [clickCancelThreshold], in dp through [density], sideways; then every offset and flag reset),
 * which also gives no click while a glide of [context] owns the touch, after a swipe up or down, or
 * for a press ([dragX], [dragY] in the key) that began outside it.
 */
internal fun swipeableKeyButtonEmitClick(
    context: GlideContext,
    clickCancelThreshold: Float,
    density: Density,
    cursorGestureActive: MutableState<Boolean>,
    isSwiping: MutableState<Boolean>,
    dragOffsetX: MutableState<Float>,
    onClick: MutableState<() -> Unit>,
    isPressed: MutableState<Boolean>,
    onRelease: MutableState<(() -> Unit)?>,
    dragOffsetY: MutableState<Float>,
    hasTriggeredSwipeUp: MutableState<Boolean>,
    hasTriggeredSwipeDown: MutableState<Boolean>,
    dragX: Float,
    dragY: Float,
) {
    val gliding = context.enabled && context.controller?.isGliding() == true
    val noClick = gliding || hasTriggeredSwipeUp.value || hasTriggeredSwipeDown.value || dragX < 0f || dragY < 0f
    KeyButtonGestureLambda(
        mutableStateOf(noClick), with(density) { clickCancelThreshold.dp.toPx() }, cursorGestureActive, isSwiping, dragOffsetX,
        onClick, isPressed, onRelease, dragOffsetY, hasTriggeredSwipeUp, hasTriggeredSwipeDown, mutableStateOf(false), mutableStateOf(false),
    ).invoke()
}
