/*
 * Lays out a key legend inside a BoxWithConstraints: a centred main label, plus up to two faint
 * hint labels in the top-end corner and along the bottom. Sizes come from the height available.
 * One scale drives the main label, and a stronger, clamped emphasis drives the hints and their
 * line height. The receiver scope p1 supplies both that height and the align modifiers, so the
 * instance must be invoked as BoxWithConstraints content.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class KeyLegendContent(
    private val sizeFactorSource: TextUnit,
    private val hintBase: TextUnit,
    private val hintLabel: String?,
    private val legendSubLabel: String?,
    private val labelColor: Color,
    private val bottomLabel: String?,
    private val subFontFamily: FontFamily,
    private val mainLabel: String,
    private val fontFamily: FontFamily,
) : @Composable (BoxWithConstraintsScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: BoxWithConstraintsScope, p2: Composer, p3: Int) {
        // The scale is derived from the maximum height the enclosing constraints allow, through
        // adaptiveKeyContentScale with 44f as its second argument.
        val density = adaptiveKeyContentScale(p1.maxHeight, 44f)
        // Hints grow 1.5 times as fast as the scale above 1, kept between 1 and 1.7. A scale of
        // 1.2 gives 1.3, a scale of 1.6 gives 1.9, which is clamped to 1.7, and any scale at or
        // below 1 gives 1.
        val hintEmphasis = ((density - 1f) * 1.5f + 1f).coerceIn(1f, 1.7f)
        val baseSize = if (sizeFactorSource != TextUnit.Unspecified) {
            sizeFactorSource.value
        } else {
            14f
        }
        // The main label starts from 14 when no size is given, then is multiplied by the height
        // scale and by LocalKeyFontScale. With a scale of 1.2 and a font scale of 1.0 it is 16.8
        // sp.
        val scaledFontSize = (LocalKeyFontScale.current * (baseSize * density)).sp
        // Hint text ignores LocalKeyFontScale and uses hintBase's raw value. A hintBase of 10 with
        // an emphasis of 1.3 gives 13 sp.
        val hintFontSize = (hintBase.value * hintEmphasis).sp

        // Only the main label sits in the full-size centred Box. The hints are aligned through p1
        // instead, so they overlay the key's corners rather than stacking under the label.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = mainLabel,
                color = labelColor,
                fontSize = scaledFontSize,
                fontWeight = FontWeight.Medium,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
                lineHeight = TextUnit.Unspecified,
                maxLines = 1,
            )
        }
        (hintLabel ?: legendSubLabel)?.let {
            // hintLabel is shown when non-null, otherwise legendSubLabel, at half the label's
            // alpha. Unlike the bottom label, this text keeps the default font family rather than
            // subFontFamily.
            Text(
                text = it,
                color = labelColor.copy(alpha = 0.5f),
                fontSize = hintFontSize,
                fontWeight = FontWeight.Normal,
                modifier = with(p1) { Modifier.align(Alignment.TopEnd) }
                    .padding(start = 0.dp, top = 2.dp, end = 4.dp, bottom = 0.dp),
                lineHeight = (hintEmphasis * 8f).sp,
                textAlign = TextAlign.End,
                maxLines = 1,
            )
        }
        // The bottom label is drawn only when non-null, at the bottom centre in subFontFamily,
        // with the same faded colour and hint size as the top hint.
        bottomLabel?.let {
            Text(
                text = it,
                color = labelColor.copy(alpha = 0.5f),
                fontSize = hintFontSize,
                fontWeight = FontWeight.Normal,
                modifier = with(p1) { Modifier.align(Alignment.BottomCenter) }
                    .padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 2.dp),
                fontFamily = subFontFamily,
                lineHeight = (hintEmphasis * 8f).sp,
                textAlign = TextAlign.Start,
                maxLines = 1,
            )
        }
    }
}
