/*
 * Wraps a call to StrokeKeyboardContent in a composable function object that forwards 16 captured
 * values unchanged when invoked.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable

class StrokeKeyboardLayoutLambda33(
    private val onCommit: (String) -> Unit,
    private val color0: Long,
    private val color1: Long,
    private val color2: Long,
    private val flag0: Boolean,
    private val size0: Float,
    private val size1: Float,
    private val onAction: (String) -> Unit,
    private val content: @Composable () -> Unit,
    private val color3: Long,
    private val flag1: Boolean,
    private val onSwipe: ((String, String) -> Unit)?,
    private val label: String?,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val onLongPress: ((String) -> Unit)?,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // onSwipe, label and onLongPress are nullable and passed through as they are, so
        // StrokeKeyboardContent receives null when the creator gave none.
        StrokeKeyboardContent(
            onCommit,
            color0,
            color1,
            color2,
            flag0,
            size0,
            size1,
            onAction,
            content,
            color3,
            flag1,
            onSwipe,
            label,
            flag2,
            flag3,
            onLongPress,
        )
    }

}
