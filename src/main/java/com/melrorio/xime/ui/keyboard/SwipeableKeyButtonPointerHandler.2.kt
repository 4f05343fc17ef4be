/*
 * Installs the pointer input for one key and picks one of two gesture paths, depending on whether
 * the key has long-press items. With items, every gesture is handled by SwipeableKeyButtonGesture,
 * which receives the full set of state holders and callbacks, including long-press selection and
 * the coroutine scope for long-press timing. Without items, detectTolerantTapGestures gets three
 * handler objects for press, release and cancel. Callbacks are passed as MutableState holders
 * rather than values, so the handlers read whichever callback is current when an event arrives.
 * The choice of path, however, is made once each time invoke runs.
 */
package com.melrorio.xime.ui.keyboard

import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import com.melrorio.xime.glide.GlideContext
import kotlinx.coroutines.CoroutineScope

/**
 * SwipeableKeyButton 的指针输入事件处理块
 *
 * 处理逻辑：
 * 1. 检查是否存在长按项
 * 2. 根据长按项决定使用 SwipeableKeyButtonGesture 或 detectTolerantTapGestures
 * 3. 在 detectTolerantTapGestures 中处理点击手势
 */
internal class SwipeableKeyButtonPointerHandler(
    private val currentLongPressItems: MutableState<List<String>?>,     // 当前长按菜单项列表
    private val pressBubbleCircular: Boolean,          // 按下气泡是否为圆形
    private val lastPressOffset: MutableState<Offset?>,                 // 最后按下偏移
    private val isPressed: MutableState<Boolean>,               // 按钮按下状态
    private val clickEmitted: MutableState<Boolean>,            // 点击事件是否已触发
    private val gesturePeakDx: MutableState<Float>,             // 手势峰值水平偏移
    private val currentOnSwipeStateChange: MutableState<((SwipeState, Rect) -> Unit)?>, // 当前滑动状态变化回调
    private val currentPressText: MutableState<String?>,        // 当前按下文本
    private val buttonBounds: MutableState<Rect>,               // 按钮边界
    private val currentOnPress: MutableState<(() -> Unit)?>,    // 当前按下回调
    private val dragActivated: MutableState<Boolean>,           // 是否已激活拖动
    private val currentOnRelease: MutableState<(() -> Unit)?>,  // 当前释放回调
    private val glideCtx: GlideContext,                                // 滑动状态控制器
    private val horizontalClickCancelThreshold: Float,          // 水平点击取消阈值
    private val density: Density,                               // 密度信息
    private val hasTriggeredSwipeUp: MutableState<Boolean>,     // 是否已触发上滑
    private val hasTriggeredSwipeDown: MutableState<Boolean>,   // 是否已触发下滑
    private val hasTriggeredSwipeLeft: MutableState<Boolean>,   // 是否已触发左滑
    private val hasTriggeredSwipeRight: MutableState<Boolean>,  // 是否已触发右滑
    private val currentText: MutableState<String?>,             // 当前文本值
    private val currentOnClick: MutableState<(() -> Unit)?>,    // 当前点击回调
    private val view: View,                                     // 视图引用
    private val longPressDefaultIndex: Int?,                    // 长按默认 index
    private val coroutineScope: CoroutineScope,                 // 协程作用域
    private val currentLongPressDrawableIds: MutableState<List<Int>?>,  // 子键 icon 资源 ID 列表
    private val longPressBubbleDelayMs: Int,                    // 长按延迟时间（毫秒）
    // 长按选中回调
    private val currentOnLongPressSelect: MutableState<((itemIndex: Int) -> Unit)?>,
) : PointerInputEventHandler {
    // Apart from the long-press list, which is also read here, every constructor argument is only
    // forwarded. The press, release and swipe flags are therefore shared objects that the handler
    // classes all write to.
    override suspend fun PointerInputScope.invoke() {
        // A null list and an empty list both count as no items, because null?.isNotEmpty() yields
        // null and null == true is false.
        val hasLongPressItems = currentLongPressItems.value?.isNotEmpty() == true
        // Both paths share the same flag holders, because horizontalClickCancelThreshold, density
        // and the swipe flags go to the gesture object in one path and to the cancel handler in
        // the other. In the else path, the release handler gets classId 0, so it uses
        // onSwipeStateChange and buttonBounds with their declared types. dragActivated is handed
        // only to that handler: when dragActivated is true, a release reported as not released
        // leaves isPressed as it was.
        if (hasLongPressItems) {
            // awaitEachGesture calls the same SwipeableKeyButtonGesture instance for each gesture
            // in turn and waits until all pointers are up before the next one starts, so one
            // object serves every touch on the key. longPressDefaultIndex may be null and is
            // forwarded unchanged.
            awaitEachGesture(
                SwipeableKeyButtonGesture(
                    lastPressOffset = lastPressOffset,
                    glideCtx = glideCtx,
                    horizontalClickCancelThreshold = horizontalClickCancelThreshold,
                    density = density,
                    clickEmitted = clickEmitted,
                    hasTriggeredSwipeUp = hasTriggeredSwipeUp,
                    hasTriggeredSwipeDown = hasTriggeredSwipeDown,
                    hasTriggeredSwipeLeft = hasTriggeredSwipeLeft,
                    hasTriggeredSwipeRight = hasTriggeredSwipeRight,
                    gesturePeakDx = gesturePeakDx,
                    button = buttonBounds,
                    onSwipeStateChange = currentOnSwipeStateChange,
                    longPressItems = currentLongPressItems,
                    longPressDefaultIndex = longPressDefaultIndex,
                    pressText = currentPressText,
                    pressBubbleCircular = pressBubbleCircular,
                    pressDrawableIds = currentLongPressDrawableIds,
                    longPressBubbleDelayMs = longPressBubbleDelayMs,
                    onPress = currentOnPress,
                    clickText = currentText,
                    onClick = currentOnClick,
                    view = view,
                    coroutineScope = coroutineScope,
                    isPressed = isPressed,
                    onLongPressSelect = currentOnLongPressSelect,
                    onRelease = currentOnRelease
                )
            )
        } else {
            // 无长按项：使用容错的 detectTolerantTapGestures
            detectTolerantTapGestures(
                onPress = KeyboardViewTapHandler(
                    pressBubbleCircular = pressBubbleCircular,
                    lastPressOffset = lastPressOffset,
                    isPressed = isPressed,
                    clickEmitted = clickEmitted,
                    gesturePeakDx = gesturePeakDx,
                    onSwipeStateChange = currentOnSwipeStateChange,
                    pressText = currentPressText,
                    button = buttonBounds,
                    onPress = currentOnPress
                ),
                onRelease = SwipeableKeyButtonReleaseHandler(
                    dragActivated = dragActivated,
                    isPressed = isPressed,
                    onRelease = currentOnRelease,
                    onSwipeStateChange = currentOnSwipeStateChange,
                    buttonBounds = buttonBounds,
                    classId = 0
                ),
                onCancel = KeyButtonGestureHandler(
                    lastPressOffset = lastPressOffset,
                    glideCtx = glideCtx,
                    horizontalClickCancelThreshold = horizontalClickCancelThreshold,
                    density = density,
                    clickEmitted = clickEmitted,
                    hasTriggeredSwipeUp = hasTriggeredSwipeUp,
                    hasTriggeredSwipeDown = hasTriggeredSwipeDown,
                    hasTriggeredSwipeLeft = hasTriggeredSwipeLeft,
                    hasTriggeredSwipeRight = hasTriggeredSwipeRight,
                    gesturePeakDx = gesturePeakDx,
                    clickText = currentText,
                    button = buttonBounds,
                    onClick = currentOnClick,
                )
            )
        }
    }
}
