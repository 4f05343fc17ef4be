/*
 * Captures the arguments of a text key and replays them as a composable function value of the
 * (Composer, Int) shape. This lets the key's content be stored or passed along before it is drawn.
 * Calling it hands all fourteen values by name to KeyButton and adds no logic of its own.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

class KeyButtonContent(
    private val label: String,
    private val onClick: () -> Unit,
    private val background: Color,
    private val tint: Color,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val textSize: TextUnit?,
    private val onLongPress: () -> Unit,
    private val onRepeat: () -> Unit,
    private val onRelease: () -> Unit,
    private val selected: Boolean,
    private val weight: Float,
    private val labelSize: Float,
    private val hint: String,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // textSize may be null and is passed through as it is, so KeyButton alone decides what a
        // missing size means. p1 and p2 are not passed on.
        KeyButton(
            label = label,
            onClick = onClick,
            background = background,
            tint = tint,
            modifier = modifier,
            enabled = enabled,
            textSize = textSize,
            onLongPress = onLongPress,
            onRepeat = onRepeat,
            onRelease = onRelease,
            selected = selected,
            weight = weight,
            labelSize = labelSize,
            hint = hint,
        )
    }
}
