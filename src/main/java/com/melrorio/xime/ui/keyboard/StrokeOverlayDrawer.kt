/*
 * Draws the stroke overlay from the shared counts. Strokes from fadingPrefix up to settledCount
 * are drawn faded. Strokes from settledCount on, plus the stroke in progress, are drawn at full
 * color. Strokes with an index below both counts are not drawn.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

import com.melrorio.xime.handwriting.StrokePoint

/**
 * 笔迹覆盖绘制器：在 draw 阶段绘制已完成的笔画与当前笔画。
 */
internal class StrokeOverlayDrawer(
    private val strokes: SnapshotStateList<List<StrokePoint>>,
    private val color: Color,
    private val fadingPrefix: MutableIntState,
    private val settledCount: MutableIntState,
    private val currentStroke: MutableState<List<StrokePoint>>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // 渐隐段：fadingPrefix 到 settledCount 之间的笔画，以 0.3 透明度绘制
        if (fadingPrefix.intValue < settledCount.intValue && fadingPrefix.intValue < strokes.size) {
            val fading = strokes
                .drop(fadingPrefix.intValue)
                .take(settledCount.intValue - fadingPrefix.intValue)
            scope.renderStrokes(fading, emptyList(), color.copy(alpha = 0.3f))
        }

        // settledCount 之后的笔画与当前笔画正常绘制
        scope.renderStrokes(strokes.drop(settledCount.intValue), currentStroke.value, color)
    }
}
