/*
 * Wraps a call to StrokeKeyboardSwipeOverlay in a composable function object. The 21 values are
 * captured at construction and forwarded unchanged each time the object is invoked.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class StrokeKeyboardLayoutLambda2(
    private val modifier: Modifier,
    private val color0: Long,
    private val size0: Float,
    private val color1: Long,
    private val flag0: Boolean,
    private val onCommit: (String) -> Unit,
    private val color2: Long,
    private val color3: Long,
    private val color4: Long,
    private val flag1: Boolean,
    private val size1: Float,
    private val size2: Float,
    private val onAction: (String) -> Unit,
    private val color5: Long,
    private val dp0: Dp?,
    private val dp1: Dp?,
    private val content: @Composable () -> Unit,
    private val label: String,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val onSwipe: (String) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments go by position, and this order differs from StrokeKeyboardLayoutLambda0's,
        // with modifier first and colors interleaved with sizes and flags. It must therefore track
        // StrokeKeyboardSwipeOverlay's own parameter order, or values of the same type would swap
        // without a compile error.
        StrokeKeyboardSwipeOverlay(
            modifier,
            color0,
            size0,
            color1,
            flag0,
            onCommit,
            color2,
            color3,
            color4,
            flag1,
            size1,
            size2,
            onAction,
            color5,
            dp0,
            dp1,
            content,
            label,
            flag2,
            flag3,
            onSwipe,
        )
    }

}
