/*
 * Wraps a call to StrokeKeyboardLayout in a composable function object. All 21 values are captured
 * at construction and passed back unchanged, in the same order, each time the object is invoked.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class StrokeKeyboardLayoutLambda0(
    private val onCommit: (String) -> Unit,
    private val color0: Long,
    private val color1: Long,
    private val color2: Long,
    private val color3: Long,
    private val color4: Long,
    private val flag0: Boolean,
    private val size0: Float,
    private val size1: Float,
    private val size2: Float,
    private val dp0: Dp?,
    private val dp1: Dp?,
    private val modifier: Modifier,
    private val onAction: (String) -> Unit,
    private val flag1: Boolean,
    private val color5: Long,
    private val content: @Composable () -> Unit,
    private val label: String,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val onSwipe: (String) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Arguments go by position, so constructor order must match StrokeKeyboardLayout's
        // parameter order. Moving a parameter would silently swap values between slots of the same
        // type, such as the six Long colors or the two nullable Dp paddings.
        StrokeKeyboardLayout(
            onCommit,
            color0,
            color1,
            color2,
            color3,
            color4,
            flag0,
            size0,
            size1,
            size2,
            dp0,
            dp1,
            modifier,
            onAction,
            flag1,
            color5,
            content,
            label,
            flag2,
            flag3,
            onSwipe,
        )
    }

}
