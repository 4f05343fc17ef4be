package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density

/**
 * 拖动手势处理，拖动量以 dp 回调。
 *
 * @param density 用于像素与 dp 换算
 * @param onDragStart 拖动开始回调
 * @param onDragEnd 拖动结束（或取消）回调
 * @param onDrag 拖动回调（横向、纵向拖动量）
 */
fun Modifier.dragging(
    density: Density,
    onDragStart: () -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDrag: (Float, Float) -> Unit,
): Modifier =
    pointerInput(Unit) {
        // Each change is consumed so an enclosing gesture handler does not also act on the drag.
        // A cancelled drag ends as a finished one does.
        detectDragGestures(onDragStart = { onDragStart() }, onDragEnd = onDragEnd, onDragCancel = onDragEnd) { change, dragAmount ->
            change.consume()
            with(density) {
                // toDp divides pixels by density: 30px at density 3 gives 10dp.
                onDrag(dragAmount.x.toDp().value, dragAmount.y.toDp().value)
            }
        }
    }
