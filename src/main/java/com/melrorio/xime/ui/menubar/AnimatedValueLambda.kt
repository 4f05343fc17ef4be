/*
 * Turns an animatable float into a horizontal-only pixel offset, reading the value each time the
 * lambda runs so the offset follows the animation.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Horizontal offset that follows the animated value.
 */
internal class AnimatedValueLambda(
    private val animatable: Animatable<Float, *>,
) : (Density) -> IntOffset {
    override fun invoke(p1: Density): IntOffset {
        // Density is ignored and the value is used directly as pixels; rounding gives 12.5 to 13
        // and -0.4 to 0.
        val offset = animatable.value.roundToInt()
        return IntOffset(offset, 0)
    }
}
