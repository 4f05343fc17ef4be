/*
 * Runs when a drag on a key ends, deciding whether the touch still counts as a click and then
 * handling the key's gesture state. classId picks the mode. In mode 0, built by the first
 * secondary constructor, invoke checks the flags itself and resets them. In mode 1, built by the
 * second, it reads a drag position and passes everything to swipeableKeyButtonEmitClick. The two
 * Any slots hold a long-press state and a swipe-down state in mode 0, or a GlideContext and a
 * Density in mode 1.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import com.melrorio.xime.glide.GlideContext
import kotlin.math.abs

/**
 * 拖拽手势结束回调；classId 为 1 时按位置发送点击
 */
class KeyButtonGestureLambda(
    private val dragActivated: MutableState<*>,
    private val clickCancelThreshold: Float,
    private val cursorGestureActive: MutableState<Boolean>,
    private val isSwiping: MutableState<Boolean>,
    private val dragOffsetX: MutableState<Float>,
    private val onClick: MutableState<() -> Unit>,
    private val isPressed: MutableState<Boolean>,
    private val onRelease: MutableState<(() -> Unit)?>,
    private val dragOffsetY: MutableState<Float>,
    private val hasTriggeredSwipeUp: MutableState<Boolean>,
    private val hasTriggeredSwipeDown: MutableState<Boolean>,
    private val longPressOrContext: Any,
    private val isSwipeDownOrDensity: Any,
    private val classId: Int
) : Function0<Unit> {
    /**
     * Mode 0 expects dragActivated to hold a Boolean; invoke casts its value, so a state holding
     * anything else throws there.
     */
    constructor(
        dragActivated: MutableState<*>,
        clickCancelThreshold: Float,
        cursorGestureActive: MutableState<Boolean>,
        isSwiping: MutableState<Boolean>,
        dragOffsetX: MutableState<Float>,
        onClick: MutableState<() -> Unit>,
        isPressed: MutableState<Boolean>,
        onRelease: MutableState<(() -> Unit)?>,
        dragOffsetY: MutableState<Float>,
        hasTriggeredSwipeUp: MutableState<Boolean>,
        hasTriggeredSwipeDown: MutableState<Boolean>,
        longPressActivated: MutableState<Boolean>,
        isSwipeDown: MutableState<Boolean>,
    ) : this(
        dragActivated = dragActivated,
        clickCancelThreshold = clickCancelThreshold,
        cursorGestureActive = cursorGestureActive,
        isSwiping = isSwiping,
        dragOffsetX = dragOffsetX,
        onClick = onClick,
        isPressed = isPressed,
        onRelease = onRelease,
        dragOffsetY = dragOffsetY,
        hasTriggeredSwipeUp = hasTriggeredSwipeUp,
        hasTriggeredSwipeDown = hasTriggeredSwipeDown,
        longPressOrContext = longPressActivated,
        isSwipeDownOrDensity = isSwipeDown,
        classId = 0
    )

    /**
     * Mode 1 uses dragActivated to carry an Offset, whose x and y become dragX and dragY. The
     * context and density fill the two Any slots.
     */
    constructor(
        dragActivated: MutableState<*>,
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
    ) : this(
        dragActivated = dragActivated,
        clickCancelThreshold = clickCancelThreshold,
        cursorGestureActive = cursorGestureActive,
        isSwiping = isSwiping,
        dragOffsetX = dragOffsetX,
        onClick = onClick,
        isPressed = isPressed,
        onRelease = onRelease,
        dragOffsetY = dragOffsetY,
        hasTriggeredSwipeUp = hasTriggeredSwipeUp,
        hasTriggeredSwipeDown = hasTriggeredSwipeDown,
        longPressOrContext = context,
        isSwipeDownOrDensity = density,
        classId = 1
    )

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        // Any classId other than 0 takes the mode 1 path.
        when (classId) {
            0 -> {
                val longPressValue = longPressOrContext as MutableState<Boolean>
                val isSwipeDownValue = isSwipeDownOrDensity as MutableState<Boolean>
                // When this flag is true, no click is considered at all, though the reset below
                // still runs.
                val usedSwipe = dragActivated.value as Boolean
                // 短触：未激活光标移动、未滑动、且水平位移不足 → 触发点击
                if (!usedSwipe) {
                    // Only horizontal travel is measured here; vertical travel counts only through
                    // the two flags. With clickCancelThreshold 24, a drift of 10 px with both
                    // flags false fires onClick. A drift of -30 does not, since its absolute value
                    // is compared.
                    if (!cursorGestureActive.value && !isSwiping.value && abs(dragOffsetX.value) < clickCancelThreshold) {
                        // The click lambda is read from its state at drag end, so a lambda
                        // replaced during the gesture is the one called.
                        onClick.value()
                    }
                }
                // Release runs after any click and on every mode 0 path, so the caller sees the
                // press cleared and onRelease called whether or not a click fired.
                isPressed.value = false
                onRelease.value?.invoke()
                // Offsets and every passed flag except dragActivated are zeroed, so the next
                // gesture starts from a clean state.
                dragOffsetX.value = 0f
                dragOffsetY.value = 0f
                cursorGestureActive.value = false
                isSwiping.value = false
                hasTriggeredSwipeUp.value = false
                hasTriggeredSwipeDown.value = false
                longPressValue.value = false
                isSwipeDownValue.value = false
            }

            else -> {
                // This throws if dragActivated does not hold an Offset. Mode 1 writes no state in
                // this method; all of it is handed to swipeableKeyButtonEmitClick.
                val dragX = (dragActivated.value as Offset).x
                val dragY = (dragActivated.value as Offset).y
                swipeableKeyButtonEmitClick(
                    context = longPressOrContext as GlideContext,
                    clickCancelThreshold = clickCancelThreshold,
                    density = isSwipeDownOrDensity as Density,
                    cursorGestureActive = cursorGestureActive,
                    isSwiping = isSwiping,
                    dragOffsetX = dragOffsetX,
                    onClick = onClick,
                    isPressed = isPressed,
                    onRelease = onRelease,
                    dragOffsetY = dragOffsetY,
                    hasTriggeredSwipeUp = hasTriggeredSwipeUp,
                    hasTriggeredSwipeDown = hasTriggeredSwipeDown,
                    dragX = dragX,
                    dragY = dragY
                )
            }
        }
    }
}
