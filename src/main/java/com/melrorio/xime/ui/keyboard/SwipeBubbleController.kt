/*
 * Drives the pop-up bubble for key presses, swipes and long presses. update compares the old and
 * new SwipeState, treats any of the three flags as active, and launches coroutines on the given
 * scope to fade the bubble in or out. A plain press that ends keeps its old state on screen for 60
 * ms before the hide fade starts. appearProgress multiplies the scale and hide values into the
 * single factor the bubble is drawn with. show turns window coordinates into panel coordinates and
 * passes them to update.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 滑动气泡动画控制器
 *
 * 管理滑动气泡的显示/隐藏动画
 */
class SwipeBubbleController(
    private val scope: CoroutineScope
) {
    // 气泡显示状态
    var state by mutableStateOf(SwipeState())
        private set

    /**
     * Bounds of the bubble's key. When set through show, they are relative to the panel rather
     * than the window.
     */
    var keyBounds by mutableStateOf(Rect.Zero)
        private set

    // 缩放动画 Animatable
    private val scaleAnim = Animatable(1f)

    // 透明度动画 Animatable
    private val alphaAnim = Animatable(1f)

    // 隐藏缩放动画
    private val hideScale = Animatable(1f)

    // 隐藏透明度动画
    private val hideAlpha = Animatable(1f)

    // 协程 Job
    private var animJob: Job? = null
    private var releaseJob: Job? = null
    private var hideJob: Job? = null

    // 手势会话标识
    var gestureSession by mutableIntStateOf(0)
        private set

    /**
     * 更新气泡状态
     */
    fun update(
        newState: SwipeState,
        newKeyBounds: Rect
    ) {
        // 取消待处理的延迟隐藏
        releaseJob?.cancel()
        releaseJob = null

        val oldState = state
        val oldActive = oldState.isSwiping || oldState.isPressed || oldState.isLongPress
        val newActive = newState.isSwiping || newState.isPressed || newState.isLongPress

        // 新手势开始时取消之前的隐藏动画
        if (newActive) {
            hideJob?.cancel()
            hideJob = null
            // Resets the hide values to full, so a bubble caught mid-fade reappears at once. This
            // launch is not kept in any Job, so it cannot be cancelled.
            scope.launch {
                hideScale.snapTo(1f)
                hideAlpha.snapTo(1f)
            }
        }

        // 按下状态延迟隐藏
        if (!newActive && oldState.isPressed && oldState.pressedText != null
            && !oldState.isSwiping && !oldState.isLongPress
        ) {
            // Keeps the old pressed state, so the bubble goes on showing pressedText. The early
            // return drops newState, but keyBounds still updates. Example: release "a", then "a"
            // stays for 60 ms and fades over 150 ms.
            state = oldState
            keyBounds = newKeyBounds
            releaseJob = scope.launch {
                delay(60)
                hideJob?.cancel()
                hideJob = scope.launch {
                    fadeHideAlphaOut()
                }
            }
            return
        }

        // 新手势激活
        if (!oldActive && newActive) {
            // Increments on every inactive-to-active change, for example each new touch after a
            // release.
            gestureSession++
            // 启动出现动画
            animJob?.cancel()
            animJob = scope.launch {
                fadeAlphaIn()
            }
        }

        // 滑动或长按结束时启动隐藏
        if (!newActive && (oldState.isSwiping || oldState.isLongPress)) {
            hideJob?.cancel()
            hideJob = scope.launch {
                fadeHideAlphaOut()
            }
        }

        state = newState
        keyBounds = newKeyBounds
    }

    /**
     * 隐藏透明度淡出动画
     */
    private suspend fun fadeHideAlphaOut() {
        // Only a newly active gesture in update snaps hideAlpha back to 1.
        hideAlpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 150, easing = DecelerateEasing)
        )
    }

    /**
     * 透明度淡入动画
     */
    private suspend fun fadeAlphaIn() {
        alphaAnim.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 150, easing = DecelerateEasing)
        )
    }

    /** How far the bubble has appeared, as the bubble's draw data takes it (see [getAppearProgress]), less its fade as it hides. */
    @get:JvmName("appearProgressValue")
    val appearProgress: Float get() = getAppearProgress() * hideAlpha.value

    /**
     * 获取组合后的缩放值
     */
    fun getAppearProgress(): Float {
        return scaleAnim.value * hideScale.value
    }

    /** The bubble of the pressed key [text] at [keyBounds], placed in the panel at [panelBounds] (both in the window). */
    fun show(text: String, keyBounds: Rect, panelBounds: Rect) =
        update(SwipeState(isPressed = true, pressedText = text), keyBounds.translate(-panelBounds.left, -panelBounds.top))
}
