/*
 * Wraps a call to AudioSpectrumAnimation as a composable function object: the constructor stores
 * all eight arguments, and invoke passes them on unchanged.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class AudioSpectrumAnimationContent(private val modifier: Modifier, private val active: Boolean, private val height: Float, private val levels: FloatArray, private val barSpacing: Float, private val barCount: Int, private val lowerBound: Float, private val upperBound: Float) : @Composable () ->
Unit {
    @Composable
    override fun invoke() {
        // Arguments go by position, so their order must match AudioSpectrumAnimation's parameters.
        AudioSpectrumAnimation(
            modifier,
            active,
            height,
            levels,
            barSpacing,
            barCount,
            lowerBound,
            upperBound,
        )
    }

}
