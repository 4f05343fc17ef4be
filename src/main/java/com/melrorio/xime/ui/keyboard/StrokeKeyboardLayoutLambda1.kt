/*
 * Lays out the stroke keyboard inside a Box. The Box's modifier records its own layout coordinates
 * into state and draws through a remembered T9KeyboardLayoutLambda5 built from controller and
 * data. Inside the Box, it provides LocalKeyVisualPadding derived from dp0 and dp1. It then hands
 * the remaining captured values, the controller and that same state to a
 * StrokeKeyboardLayoutLambda5 as the provider's content. flag2 only selects the trailing int given
 * to StrokeKeyboardLayoutLambda5.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class StrokeKeyboardLayoutLambda1(
    private val modifier: Modifier,
    private val controller: SwipeBubbleController,
    private val data: BubbleDrawData,
    private val flag0: Boolean,
    private val flag1: Boolean,
    private val state: MutableState<Any?>,
    private val flag2: Boolean,
    private val dp0: Dp?,
    private val dp1: Dp?,
    private val impl: PaddingValues,
    private val onCommit: (String) -> Unit,
    private val color0: Long,
    private val color1: Long,
    private val color2: Long,
    private val flag3: Boolean,
    private val size0: Float,
    private val size1: Float,
    private val onAction: (String) -> Unit,
    private val color3: Long,
    private val content: @Composable () -> Unit,
    private val label: String,
    private val flag4: Boolean,
    private val flag5: Boolean,
    private val onSwipe: (String) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // onGloballyPositioned writes the Box's LayoutCoordinates into state on each layout pass,
        // so readers of state, including the content below, see the latest position. The bottom
        // padding of 0.dp adds no space.
        Box(
            modifier = modifier
                .onGloballyPositioned { state.value = it }
                .drawWithContent(
                    remember(controller, data) {
                        // remember keyed on controller and data keeps one draw block across
                        // recompositions and builds a new one only when either key changes.
                        T9KeyboardLayoutLambda5(
                            controller,
                            data,
                            2,
                        )
                    },
                )
                .padding(bottom = 0.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Key padding falls back to 2dp on each axis when not given
            val h = if (dp0 != null) dp0.value else 2f
            val v = if (dp1 != null) dp1.value else 2f
            // The two branches are identical except for the last StrokeKeyboardLayoutLambda5
            // argument, which is 0 when flag2 is true and 1 otherwise.
            if (flag2) {
                // PaddingValues takes start, top, end and bottom, so h pads both sides and v pads
                // top and bottom. For example, dp0 = 6.dp with dp1 = null gives
                // PaddingValues(6.dp, 2.dp, 6.dp, 2.dp) to composables inside content that read
                // LocalKeyVisualPadding.
                CompositionLocalProvider(
                    LocalKeyVisualPadding provides PaddingValues(h.dp, v.dp, h.dp, v.dp),
                    content = StrokeKeyboardLayoutLambda5(
                        impl,
                        onCommit,
                        color0,
                        color1,
                        color2,
                        flag3,
                        size0,
                        size1,
                        onAction,
                        controller,
                        color3,
                        content,
                        label,
                        flag4,
                        flag5,
                        onSwipe,
                        state,
                        0,
                    ),
                )
            } else {
                CompositionLocalProvider(
                    LocalKeyVisualPadding provides PaddingValues(h.dp, v.dp, h.dp, v.dp),
                    content = StrokeKeyboardLayoutLambda5(
                        impl,
                        onCommit,
                        color0,
                        color1,
                        color2,
                        flag3,
                        size0,
                        size1,
                        onAction,
                        controller,
                        color3,
                        content,
                        label,
                        flag4,
                        flag5,
                        onSwipe,
                        state,
                        1,
                    ),
                )
            }
        }
    }

}
