/*
 * Draws the face of a key: an icon when a painter is given, otherwise a one-line, centred text
 * label. The label's size and weight come from its length, any explicit text size, and two scaling
 * factors. Only one branch emits UI, so a key never shows both an icon and text.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

class KeyLabelContent(
    private val painter: Painter?,
    private val label: String,
    private val color: Color,
    private val textSize: TextUnit,
    private val scale: Float,
    private val fontScaleFactor: Float,
    private val fontFamily: FontFamily,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // A non-null painter wins even when label is set. The label then serves only as the icon's
        // content description, and the icon stays at 20 dp whatever scale is.
        if (painter != null) {
            Icon(
                painter = painter,
                contentDescription = label,
                modifier = Modifier.size(20.dp),
                tint = color,
            )
        } else {
            // An explicit textSize contributes its raw value, whatever its unit. Otherwise labels
            // longer than two characters start at 14 and shorter ones at 18, so "Esc" gets 14 and
            // "a" gets 18.
            val baseSize = if (textSize != TextUnit.Unspecified) {
                textSize.value
            } else if (label.length > 2) {
                14f
            } else {
                18f
            }
            // The size is the base times scale times the ambient LocalKeyFontScale. With base 18,
            // scale 1.2 and a font scale of 1.0, the text is 21.6 sp.
            val fontSize = (LocalKeyFontScale.current * (baseSize * scale)).sp
            // Labels longer than two characters, or any label when fontScaleFactor is above 1, use
            // Medium. Labels of two characters or fewer stay Normal when the factor is 1 or below,
            // and a NaN factor also counts as not above 1.
            val fontWeight = if (label.length <= 2 && !(fontScaleFactor > 1.0f)) {
                FontWeight.Normal
            } else {
                FontWeight.Medium
            }
            Text(
                text = label,
                color = color,
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = fontFamily,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}
