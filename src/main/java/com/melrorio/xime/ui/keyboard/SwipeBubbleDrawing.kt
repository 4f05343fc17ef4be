package com.melrorio.xime.ui.keyboard

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * What the bubble over a touched key shows in one frame: the key's [state] and [keyBounds] (in the
 * keyboard's coordinates), the bubble's colour, its text colour and the colour of the chosen
 * long-press choice, the key's width (0 while no key is pressed or swiped), the keyboard's width
 * the choices must stay within, how far the bubble has appeared (0 to 1) and a vertical shift.
 */
class BubbleDrawData(
    val state: SwipeState,
    val keyBounds: Rect,
    val bubbleColor: Color,
    val textColor: Color,
    val selectedTextColor: Color,
    val keyWidth: Float,
    val keyboardWidth: Float,
    val appearProgress: Float,
    val verticalOffset: Float,
)

@Composable
fun rememberSwipeBubbleController(): SwipeBubbleController {
    val scope = rememberCoroutineScope()
    return remember(scope) { SwipeBubbleController(scope) }
}

@Composable
fun rememberSwipeBubbleDrawData(
    state: SwipeState,
    keyBounds: Rect,
    bubbleColor: Color,
    textColor: Color,
    selectedTextColor: Color,
    keyWidth: Float,
    keyboardWidth: Float,
    appearProgress: Float,
    verticalOffset: Float,
): BubbleDrawData = remember(state, keyBounds, bubbleColor, textColor, selectedTextColor, keyWidth, keyboardWidth, appearProgress, verticalOffset) {
    BubbleDrawData(state, keyBounds, bubbleColor, textColor, selectedTextColor, keyWidth, keyboardWidth, appearProgress, verticalOffset)
}

/** Dims the keys while a long press offers its choices. */
fun DrawScope.drawLongPressScrim(isLongPress: Boolean) {
    if (isLongPress) drawRect(Color.Black.copy(alpha = 0.15f))
}

/**
 * The bubble above the key: a long press's choices in a row (in columns when it has them) with the
 * chosen one marked, or else the text of the swipe or of the pressed key. Nothing without a key.
 */
fun DrawScope.drawSwipeBubble(data: BubbleDrawData) {
    val state = data.state
    val key = data.keyBounds
    if (data.keyWidth <= 0f && !state.isLongPress) return
    val alpha = data.appearProgress.coerceIn(0f, 1f)
    val cellWidth = if (data.keyWidth > 0f) data.keyWidth else key.width
    val cellHeight = key.height
    val corner = CornerRadius(cellHeight * 0.15f)
    val items = state.longPressItems
    if (state.isLongPress && !items.isNullOrEmpty()) {
        val grid = state.longPressColumns > 0
        val columns = if (grid) state.longPressColumns else items.size
        val rows = (items.size + columns - 1) / columns
        // Set columns: the cells the key's handler picks from (longPressIndexAt), sized as it sizes them, a row's height with the gap
        // below it its step down; else a row that shares the key's width, the step the space key's pick moves by.
        val scale = longPressBubbleScale(key.height / density)
        val cellWidth = if (grid) {
            longPressCellWidthPx(items, key.width, 16.sp.toPx() * scale, 6.dp.toPx() * scale, state.longPressDrawableIds.isNullOrEmpty())
        } else key.width / columns
        val cellHeight = if (grid) 40.dp.toPx() * scale + 4.dp.toPx() else cellHeight
        val width = cellWidth * columns
        val maxLeft = if (data.keyboardWidth > width) data.keyboardWidth - width else 0f
        // The row starts where the finger went down (its anchor on the key), the first choice centred there, as the pick rounds from that point.
        val left = if (grid) {
            longPressBubbleLeft(key.left + state.longPressAnchorX, cellWidth, items.size, data.keyboardWidth, 4.dp.toPx())
        } else (key.left + state.longPressAnchorX - cellWidth / 2).coerceIn(0f, maxLeft)
        val top = key.top - cellHeight * rows + data.verticalOffset
        drawRoundRect(data.bubbleColor, Offset(left, top), Size(width, cellHeight * rows), corner, alpha = alpha)
        items.forEachIndexed { index, item ->
            val cell = Offset(left + cellWidth * (index % columns), top + cellHeight * (index / columns))
            val chosen = index == state.longPressIndex
            if (chosen) drawRoundRect(data.selectedTextColor.copy(alpha = 0.2f), cell, Size(cellWidth, cellHeight), corner, alpha = alpha)
            drawBubbleText(item, cell + Offset(cellWidth / 2, cellHeight / 2), cellHeight, if (chosen) data.selectedTextColor else data.textColor, alpha)
        }
        return
    }
    val text = when {
        state.isSwiping -> state.swipeText
        state.isPressed -> state.pressedText
        else -> null
    }
    if (text.isNullOrEmpty()) return
    val top = key.top - cellHeight + data.verticalOffset
    val left = key.left + (key.width - cellWidth) / 2
    drawRoundRect(data.bubbleColor, Offset(left, top), Size(cellWidth, cellHeight), if (state.pressBubbleCircular) CornerRadius(cellWidth / 2) else corner, alpha = alpha)
    drawBubbleText(text, Offset(left + cellWidth / 2, top + cellHeight / 2), cellHeight, data.textColor, alpha)
}

private fun DrawScope.drawBubbleText(text: String, center: Offset, cellHeight: Float, color: Color, alpha: Float) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color.copy(alpha = color.alpha * alpha).toArgb()
        textAlign = Paint.Align.CENTER
        textSize = cellHeight * 0.45f
        typeface = Typeface.DEFAULT
    }
    val baseline = center.y - (paint.descent() + paint.ascent()) / 2
    drawIntoCanvas { it.nativeCanvas.drawText(text, center.x, baseline, paint) }
}

/** The long-press scrim and the bubble of [data], painted on a view's [canvas] (its whole size). */
fun SwipeBubbleController.drawOverlays(data: BubbleDrawData, canvas: android.graphics.Canvas) {
    val size = Size(canvas.width.toFloat(), canvas.height.toFloat())
    CanvasDrawScope().draw(Density(Resources.getSystem().displayMetrics.density, Resources.getSystem().configuration.fontScale), LayoutDirection.Ltr, Canvas(canvas), size) {
        drawLongPressScrim(state.isLongPress)
        drawSwipeBubble(data)
    }
}

/** The swipe bubble's facade as the compiled-style callers name it. */
object SwipeBubbleKt {
    @JvmStatic
    fun drawSwipeBubble(scope: DrawScope, data: BubbleDrawData) = scope.drawSwipeBubble(data)

    @JvmStatic
    fun drawLongPressScrim(scope: DrawScope, isLongPress: Boolean) = scope.drawLongPressScrim(isLongPress)
}
