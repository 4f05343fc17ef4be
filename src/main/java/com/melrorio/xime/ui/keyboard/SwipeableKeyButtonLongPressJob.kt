/*
 * Runs as a suspend job after a key goes down: it waits the configured delay and then, unless a
 * glide is in progress, flags the long press, plays haptic feedback and pushes a long-press menu
 * SwipeState. Cancelling the coroutine during the delay stops all of this. With classId 0, the
 * callback and bounds come from the named state holders. With any other classId, the constructor
 * slots are read by position instead, as their field comments describe, and each slot must hold
 * the type it is cast to.
 */
package com.melrorio.xime.ui.keyboard

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.melrorio.xime.glide.GlideContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * SwipeableKeyButton 的长按检测协程任务
 *
 * 处理逻辑：
 * 1. 等待指定延迟时间
 * 2. 检查是否进入滑动手势
 * 3. 触发长按状态
 */
internal class SwipeableKeyButtonLongPressJob(
    private val longPressBubbleDelayMs: Int,                    // 长按延迟时间（毫秒）
    private val glideCtxLocal: GlideContext,                    // 滑动状态控制器
    private val localLongPressTriggered: Ref.BooleanRef,        // 长按触发标志
    private val view: View,                                     // 视图引用
    private val items: List<String>,                            // 菜单项列表
    private val selectedIdx: Ref.IntRef,                        // 预选索引
    private val columns: Int,                                   // 网格列数
    private val anchorX: Float,                                 // 锚点 X 坐标
    private val currentOnSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>,  // 滑动状态变化回调（classId 非 0 时为子键 icon 资源 ID 列表）
    private val currentLongPressDrawableIds: MutableState<List<Int>?>,  // 子键 icon 资源 ID 列表（classId 非 0 时为按钮边界）
    private val buttonBounds: Any?,                                // 按钮边界或长按回调
    private val classId: Int = 0                                // 0：回调取自状态；其它：直接持有回调
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        delay(longPressBubbleDelayMs.toLong())
        // The long press fires unless gliding is enabled and the controller reports that it is
        // gliding. A null controller gives null != true, which counts as not gliding.
        if (!glideCtxLocal.enabled || glideCtxLocal.controller?.isGliding() != true) {
            // Set before the callback runs, so code holding the same BooleanRef sees the long
            // press even when the callback is null.
            localLongPressTriggered.element = true
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            when (classId) {
                // A null list of drawable IDs becomes an empty list here, while the else branch
                // passes its value through as read.
                0 -> currentOnSwipeStateChange.value?.invoke(
                    SwipeState(
                        isLongPressing = true,
                        longPressItems = items,
                        longPressIndex = selectedIdx.element,
                        longPressColumns = columns,
                        longPressAnchorX = anchorX,
                        longPressDrawableIds = currentLongPressDrawableIds.value ?: emptyList()
                    ),
                    (buttonBounds as MutableState<Rect>).value
                )
                else -> (buttonBounds as ((SwipeState, Rect) -> Unit)?)?.invoke(
                    SwipeState(
                        isLongPressing = true,
                        longPressItems = items,
                        longPressIndex = selectedIdx.element,
                        longPressColumns = columns,
                        longPressAnchorX = anchorX,
                        longPressDrawableIds = currentOnSwipeStateChange.value as List<Int>?
                    ),
                    currentLongPressDrawableIds.value as Rect
                )
            }
        }
    }
}
