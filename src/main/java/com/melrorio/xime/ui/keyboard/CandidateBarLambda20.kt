/*
 * Draw block that paints a rounded pill with text, and an optional caret, above the top edge of
 * the drawing area. Nothing is drawn when visible is false or text is empty. The pill is sized
 * from the Paint's measurement of the text plus padding. It sits near the right edge but at least
 * edgeMargin from the left, with its bottom bottomGap above the area's top.
 */
package com.melrorio.xime.ui.keyboard

import android.graphics.Paint
import androidx.compose.ui.graphics.AndroidCanvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.functions.Function1
import com.melrorio.xime.compat.`drawLine_NGM6Ib0$default`
import com.melrorio.xime.compat.`drawRoundRect_u_Aw5IA$default`
import com.melrorio.xime.compat.getSize_NH_jbRc

class CandidateBarLambda20(
    val visible: Boolean,
    val text: String,
    val paint: Paint,
    val horizontalPadding: Float,
    val verticalPadding: Float,
    val edgeMargin: Float,
    val bottomGap: Float,
    val pillColor: Long,
    val cornerRadius: Float,
    val cursorIndex: Int,
    val cursorColor: Long,
    val cursorWidth: Float,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any): Unit {
        val scope = p1 as DrawScope
        if (visible) {
            val text = this.text
            if (text.length != 0) {
                val paint = this.paint
                val fontMetrics = paint.fontMetrics
                val textWidth = paint.measureText(text)
                // The text height spans ascent to descent, so the pill fits the font's full line
                // box rather than the glyphs of this text.
                val textHeight = fontMetrics.descent - fontMetrics.ascent
                val pillWidth = horizontalPadding * 2.0f + textWidth
                val pillHeight = verticalPadding * 2.0f + textHeight
                // Width is the high 32 bits of the packed size. Example: width 300, pillWidth 100
                // and edgeMargin 10 give 200 and then a left of 190. A width of 50 gives -50,
                // clamped to 0, raised to edgeMargin / 4 = 2.5 and then to 10.
                val rightAligned = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) - pillWidth
                val clamped = Math.max(0.0f, rightAligned - edgeMargin)
                val minLeft = edgeMargin / 4.0f
                val left = Math.max(edgeMargin, if (clamped < minLeft) minLeft else clamped)
                // top is negative, so the pill is drawn outside the bounds, above the content,
                // with its bottom at -bottomGap.
                val top = -bottomGap - pillHeight
                // Offset, Size and CornerRadius are packed as two floats in one long
                val topLeft = (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                val pillSize = (pillWidth.toRawBits().toLong() shl 32) or (pillHeight.toRawBits().toLong() and 0xffffffffL)
                val radiusBits = cornerRadius.toRawBits().toLong()
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, pillColor, topLeft, pillSize,
                    (radiusBits and 0xffffffffL) or (radiusBits shl 32), null, 240)
                val canvas = scope.drawContext.canvas
                // ascent is negative and descent positive, so this baseline centers the
                // ascent-to-descent box vertically inside the pill.
                val baseline = (pillHeight - (fontMetrics.ascent + fontMetrics.descent)) / 2.0f + top
                // Text is drawn through the native canvas with the remembered Paint, which
                // requires the Compose canvas to be an AndroidCanvas.
                val internalCanvas = (canvas as AndroidCanvas).internalCanvas
                val textX = left + horizontalPadding
                internalCanvas.drawText(text, textX, baseline, paint)
                val cursorIndex = this.cursorIndex
                // The cursor is drawn for 0 <= cursorIndex <= text.length; an index equal to the
                // length draws it after the last character.
                if (cursorIndex >= 0 && cursorIndex <= text.length) {
                    // The caret's x is the width of the first cursorIndex characters measured with
                    // the same Paint, so it falls between glyphs. It spans the pill's height minus
                    // the vertical padding at top and bottom.
                    val cursorX = paint.measureText(text, 0, cursorIndex.coerceIn(0, text.length)) + textX
                    val start = (cursorX.toRawBits().toLong() shl 32) or
                        ((top + verticalPadding).toRawBits().toLong() and 0xffffffffL)
                    val end = (cursorX.toRawBits().toLong() shl 32) or
                        ((top + pillHeight - verticalPadding).toRawBits().toLong() and 0xffffffffL)
                    DrawScope.`drawLine_NGM6Ib0$default`(scope, cursorColor, start, end, cursorWidth, 0, null, 496)
                }
            }
        }
        return Unit
    }
}
