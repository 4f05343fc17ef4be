/*
 * Drives a key that shows a bubble of alternative candidates when it is held down. Each gesture
 * starts by computing the bubble's geometry once. It then launches a delayed coroutine that sets
 * the shared hasLongPressed flag and reports the opening state. The event loop reads that flag.
 * Before activation it only watches for movement beyond the slop. After activation it maps the
 * finger to a candidate index, pushes index changes, and on release hands the chosen string to the
 * select callback. A finally block always cancels the timer and emits an empty SwipeState.
 */
package com.melrorio.xime.ui.keyboard

import android.view.HapticFeedbackConstants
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
import androidx.compose.ui.unit.sp
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.glide.GlideContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 处理带长按候选的 IconKey 的指针事件。
 *
 * 支持：
 * - 按住超过延迟：进入长按状态并显示候选气泡
 * - 未进入长按前移动超过阈值：取消长按
 * - 长按后滑动：选中候选，松手回调选中项
 *
 * 手势结束时会重置 [SwipeState]。
 */
internal class SwipeableIconKeyButtonHandler(
    private val currentLongPressItems: MutableState<List<String>?>,
    private val density: Density,
    private val view: View,
    private val scope: CoroutineScope,
    private val onSwipeStateChange: ((SwipeState, Rect) -> Unit)?,
    private val buttonBounds: MutableState<Rect>,
    private val currentLongPressDrawableIds: MutableState<List<Int>?>,
    private val longPressBubbleDelayMs: Int,
    private val glideCtx: GlideContext,
    private val currentOnLongPressSelect: MutableState<((String) -> Unit)?>,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // The check runs once, when pointer input starts; each gesture re-reads the items again
        // below.
        if (currentLongPressItems.value.isNullOrEmpty()) return

        // 使用按键所在的 Density，而不是指针作用域自带的
        val keyDensity = this@SwipeableIconKeyButtonHandler.density

        awaitEachGesture {
            // requireUnconsumed = false lets the key react to a down even if another modifier
            // already consumed it.
            val down = awaitFirstDown(requireUnconsumed = false)
            var hasLongPressed = false
            var currentLongPressIndex = -1

            // The slop uses the key's density, so at density 2.75 it is 13.75 px.
            val touchSlopPx = with(keyDensity) { 5.dp.toPx() }
            var lastLongPressIndex: Int = -1

            val downX = down.position.x
            val downY = down.position.y

            // If the items became null since invoke started, only this gesture is skipped and
            // awaitEachGesture waits for the next down.
            val items = currentLongPressItems.value ?: return@awaitEachGesture
            val columns = longPressColumns(items.size)
            val bounds = buttonBounds.value
            val keyContentScale = adaptiveKeyContentScale(heightDp = bounds.height / keyDensity.density, 56f)
            // The effective range is 1 to 1.5. For example, a content scale of 1.2 gives 1.3, 1.4
            // gives 1.6 which is capped to 1.5, and anything below 1 gives 1.
            val longPressScale = (1f + 1.5f * (keyContentScale - 1f)).coerceIn(1f, 1.7f).coerceAtMost(1.5f)
            val cellSizePx = with(keyDensity) { 40.dp.toPx() } * longPressScale
            val gapPx = with(keyDensity) { 4.dp.toPx() }

            val cachedKeyboardBounds = KeyTapLogger.keyboardBounds
            // The cached keyboard bounds are preferred; the view width is used only when the
            // cached width is zero or negative.
            val keyboardWidthPx = if (cachedKeyboardBounds.right - cachedKeyboardBounds.left > 0f) {
                cachedKeyboardBounds.right - cachedKeyboardBounds.left
            } else {
                view.width.toFloat()
            }

            val bPlaceholder = buttonBounds.value
            val buttonWidth = bPlaceholder.right - bPlaceholder.left
            val textSizePxRaw = with(keyDensity) { 16.sp.toPx() } * longPressScale
            val horizontalPaddingPxRaw = with(keyDensity) { 6.dp.toPx() } * longPressScale
            val drawableIds = currentLongPressDrawableIds.value
            // Estimates one cell's width from the candidate strings, the key width, and the scaled
            // text size and padding.
            val estimatedBalancedCellWidthPx = longPressCellWidthPx(
                items = items,
                buttonWidthPx = buttonWidth,
                textSizePx = textSizePxRaw,
                horizontalPaddingPx = horizontalPaddingPxRaw,
                iconMode = drawableIds.isNullOrEmpty(),
            )

            // The absolute x of the touch-down, e.g. key left 300 plus downX 20 gives 320; the
            // bubble stays pinned here for the whole gesture.
            val originPinnedX = buttonBounds.value.left + downX

            // Uses the finger's start point with zero vertical offset, so the bubble opens with
            // the cell under the finger selected.
            currentLongPressIndex = longPressIndexAt(
                xInButton = originPinnedX,
                originPinnedX = originPinnedX,
                originPinnedY = 0f,
                estimatedBalancedCellWidthPx = estimatedBalancedCellWidthPx,
                cellSizePx = cellSizePx,
                itemCount = items.size,
                keyboardWidthPx = keyboardWidthPx,
                gapXPx = gapPx,
                gapYPx = gapPx,
                fixedColumns = null,
            )

            // 长按延迟后标记长按已触发，并通知上层显示候选气泡
            val longPressJob = scope.launch {
                // Runs only if the finger stays within the slop and stays down for the whole
                // delay; otherwise the job is cancelled before this line.
                delay(longPressBubbleDelayMs.toLong())
                // Set from the launched coroutine; the loop first sees it on the next pointer
                // event.
                hasLongPressed = true
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                onSwipeStateChange?.invoke(
                    SwipeState(
                        isLongPressActive = true,
                        items = items,
                        currentLongPressIndex = currentLongPressIndex,
                        drawableIds = currentLongPressDrawableIds.value,
                        longPressColumns = columns,
                        pinnedBubbleAbsoluteXPx = originPinnedX,
                    ),
                    buttonBounds.value,
                )
            }

            try {
                while (true) {
                    val event = awaitPointerEvent(PointerEventPass.Main)
                    // An event with no changes ends the gesture; the finally block still resets
                    // the state.
                    val change = event.changes.firstOrNull() ?: break
                    val isUp = change.changedToUpIgnoreConsumed()

                    val currentX = change.position.x
                    val currentY = change.position.y

                    if (hasLongPressed) {
                        // 已长按状态：气泡保持 originPinnedX 固定，按手指位置更新选中项
                        val deltaY = currentY - downY
                        // Converts the finger to absolute x; deltaY from the down point picks the
                        // row.
                        val xInButton = currentX + buttonBounds.value.left
                        currentLongPressIndex = longPressIndexAt(
                            xInButton = xInButton,
                            originPinnedX = originPinnedX,
                            originPinnedY = deltaY,
                            estimatedBalancedCellWidthPx = estimatedBalancedCellWidthPx,
                            cellSizePx = cellSizePx,
                            itemCount = items.size,
                            keyboardWidthPx = keyboardWidthPx,
                            gapXPx = gapPx,
                            gapYPx = gapPx,
                            fixedColumns = null,
                        )
                        // 选中项变化时立即推送
                        if (!isUp && currentLongPressIndex != lastLongPressIndex) {
                            // lastLongPressIndex starts at -1, so the first move after activation
                            // re-sends the state even if the index matches the one shown on
                            // activation.
                            onSwipeStateChange?.invoke(
                                SwipeState(
                                    isLongPressActive = true,
                                    items = items,
                                    currentLongPressIndex = currentLongPressIndex,
                                    drawableIds = currentLongPressDrawableIds.value,
                                    longPressColumns = columns,
                                    pinnedBubbleAbsoluteXPx = originPinnedX,
                                ),
                                buttonBounds.value,
                            )
                            // Remembering the pushed index keeps repeated moves within one cell
                            // from re-sending the state.
                            lastLongPressIndex = currentLongPressIndex
                        }
                        // Consuming every change once active keeps other handlers from acting on
                        // this swipe.
                        change.consume()
                        // getOrNull means an out-of-range index such as -1 selects nothing on
                        // release.
                        if (isUp) {
                            // 松手时回调选中项
                            items.getOrNull(currentLongPressIndex)?.let { selected ->
                                currentOnLongPressSelect.value?.invoke(selected)
                            }
                            break
                        }
                    } else {
                        // 未触发时检查是否需要取消长按
                        val deltaX = currentX - downX
                        val deltaY = currentY - downY
                        // Movement on either axis beyond the slop cancels the timer. The loop
                        // keeps running until release, and that release selects nothing.
                        if (abs(deltaX) > touchSlopPx || abs(deltaY) > touchSlopPx) {
                            longPressJob.cancel()
                        }
                        if (isUp) {
                            // A release before activation ends the gesture without calling the
                            // select callback.
                            break
                        }
                    }
                }
            } finally {
                // Runs on break and on cancellation, so a pending timer can never open the bubble
                // after the gesture ends; the default SwipeState clears the bubble.
                longPressJob.cancel()
                // 确保清除状态
                onSwipeStateChange?.invoke(SwipeState(), buttonBounds.value)
            }
        }
    }
}
