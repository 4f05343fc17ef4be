/*
 * Wraps the arguments of an icon key in an object that Compose can call as a composable lambda, so
 * a caller can hold the key's content as a value and render it later. Each call forwards every
 * captured value unchanged to IconKeyButton. The Composer and changed-flags parameters are
 * accepted but not used here.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

class IconKeyButtonContent(
    private val painter: Painter,
    private val onClick: () -> Unit,
    private val background: Color,
    private val tint: Color,
    private val modifier: Modifier,
    private val weight: Float,
    private val onLongPress: () -> Unit,
    private val onSwipe: () -> Unit,
    private val enabled: Boolean,
    private val scale: Float,
    private val labelSize: Float,
    private val contentDescription: String,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // The captured values are fixed when the object is built, so every recomposition of this
        // instance draws a key with the same painter, callbacks and sizes.
        IconKeyButton(
            painter = painter,
            onClick = onClick,
            background = background,
            tint = tint,
            modifier = modifier,
            weight = weight,
            onLongPress = onLongPress,
            onSwipe = onSwipe,
            enabled = enabled,
            scale = scale,
            labelSize = labelSize,
            contentDescription = contentDescription,
        )
    }
}
