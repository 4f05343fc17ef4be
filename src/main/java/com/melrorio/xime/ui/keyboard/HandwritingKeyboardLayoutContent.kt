/*
 * Captures a fixed set of callbacks, colors and sizes in an object that is itself a composable
 * lambda. This lets it be passed wherever a `@Composable () -> Unit` is expected. Each invocation
 * renders HandwritingKeyboardLayout with the captured values.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** 以相同参数重新调用 HandwritingKeyboardLayout 的包装类 */
internal class HandwritingKeyboardLayoutContent(
    private val onKeyPress: (String) -> Unit,
    private val onButtonFeedback: ((String) -> Unit)?,
    private val onRecognition: ((String) -> Unit)?,
    private val onUndoActive: (() -> Unit)?,
    private val onSegmentSettled: ((List<List<com.melrorio.xime.handwriting.StrokePoint>>) -> Unit)?,
    private val backgroundColor: Color,
    private val strokeColor: Color,
    private val keyColor: Color,
    private val horizontalPaddingDp: Int,
    private val modifier: Modifier,
    private val heightDp: Int,
    private val textColor: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every stored value is passed by name, unchanged. Since the fields are immutable, showing
        // different values needs a new instance.
        HandwritingKeyboardLayout(
            onKeyPress=onKeyPress,
            onButtonFeedback=onButtonFeedback,
            onRecognition=onRecognition,
            onUndoActive=onUndoActive,
            onSegmentSettled=onSegmentSettled,
            backgroundColor=backgroundColor,
            strokeColor=strokeColor,
            keyColor=keyColor,
            horizontalPaddingDp=horizontalPaddingDp,
            modifier=modifier,
            heightDp=heightDp,
            textColor=textColor,
        )
    }
}
