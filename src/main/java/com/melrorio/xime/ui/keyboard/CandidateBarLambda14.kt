/*
 * Composed modifier factory that paints a text pill with a caret behind the modified content. It
 * converts fixed dp and sp sizes to pixels with the current Density, picks the pill color, and
 * remembers an android Paint for the text. It also remembers a CandidateBarLambda20 draw block
 * holding every input and passes that block to drawBehind. The Paint is rebuilt only when
 * textColor or the text size changes, and the draw block only when one of its inputs changes, so
 * recomposing with equal values reuses both.
 */
package com.melrorio.xime.ui.keyboard

import android.graphics.Paint
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Density
import coil.util._Bitmaps
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.getAlpha_impl
import com.melrorio.xime.compat.toPx_0680j_4
import com.melrorio.xime.compat.toPx__R2X_6o

class CandidateBarLambda14(
    val backgroundColor: Long,
    val darkTheme: Boolean,
    val textColor: Long,
    val visible: Boolean,
    val text: String,
    val cursorIndex: Int,
) : Function3<Any?, Any?, Any?, Modifier> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Modifier {
        val modifier = p1 as Modifier
        val composer = p2 as GapComposer
        composer.startReplaceGroup(-248678175)
        val density = composer.consume(CompositionLocalsKt.LocalDensity) as Density
        // Spacing is given in dp and the text in 12 sp, so the pill scales with display density
        // and the font scale.
        val cornerRadius = density.toPx_0680j_4(4.0f)
        val horizontalPadding = density.toPx_0680j_4(8.0f)
        val verticalPadding = density.toPx_0680j_4(3.0f)
        val bottomGap = density.toPx_0680j_4(2.0f)
        val edgeMargin = density.toPx_0680j_4(4.0f)
        val textSizePx = density.toPx__R2X_6o(_Bitmaps.getSp(12))
        val cursorWidth = density.toPx_0680j_4(1.5f)
        val configuredColor = backgroundColor
        // A (nearly) transparent configured color falls back to a theme-dependent one
        val pillColor = if (!(Color.getAlpha_impl(configuredColor) > 0.01f)) {
            // Alpha example: 0.0 or exactly 0.01 selects the theme color, because the test is
            // strictly greater than 0.01.
            ColorKt.Color(if (darkTheme) 4280164129L else 4294046708L)
        } else {
            configuredColor
        }
        val textColor = this.textColor
        // The infix or, unlike ||, runs every changed call. Each one uses a slot, so skipping one
        // would misalign the remembered values that follow.
        val paintChanged = composer.changed(textColor) or composer.changed(textSizePx)
        var rememberedPaint = composer.rememberedValue()
        val empty = Composer.Companion.Empty
        if (paintChanged || rememberedPaint === empty) {
            // Anti-aliasing is set when the Paint is created. Size and color are set from the
            // values that keyed this remember.
            val newPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            rememberedPaint = newPaint
            newPaint.textSize = textSizePx
            newPaint.color = ColorKt.toArgb_8_81llA(textColor)
            composer.updateRememberedValue(rememberedPaint)
        }
        val paint = rememberedPaint as Paint
        val visible = this.visible
        val visibleChanged = composer.changed(visible)
        val text = this.text
        // changedInstance compares the Paint by identity, so a rebuilt Paint also rebuilds the
        // draw block.
        val drawInputsChanged = visibleChanged or composer.changed(text) or composer.changedInstance(paint) or
            composer.changed(horizontalPadding) or composer.changed(verticalPadding) or composer.changed(edgeMargin) or
            composer.changed(bottomGap) or composer.changed(pillColor) or composer.changed(cornerRadius)
        val cursorIndex = this.cursorIndex
        val drawChanged = drawInputsChanged or composer.changed(cursorIndex) or composer.changed(textColor) or
            composer.changed(cursorWidth)
        var rememberedDraw = composer.rememberedValue()
        if (drawChanged || rememberedDraw === empty) {
            // textColor is passed again as the caret color, so text and caret always share one
            // color.
            val drawBlock = CandidateBarLambda20(visible, text, paint, horizontalPadding, verticalPadding, edgeMargin,
                bottomGap, pillColor, cornerRadius, cursorIndex, textColor, cursorWidth)
            composer.updateRememberedValue(drawBlock)
            rememberedDraw = drawBlock
        }
        val result = ClipKt.drawBehind(modifier, rememberedDraw as Function1<DrawScope, Unit>)
        // Closes the replace group opened at the start, before the modifier is returned.
        composer.end(false)
        return result
    }
}
