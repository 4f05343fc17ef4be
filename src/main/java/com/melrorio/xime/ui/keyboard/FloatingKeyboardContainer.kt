@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity

/**
 * The floating keyboard: while [enabled], [content] sits on a card of [widthFraction] of the
 * width, standing at the bottom centre moved by [offsetX] dp right and [offsetY] dp up, under the
 * drag bar ([barColor]; a drag reports its move in dp to [onDrag], a tap runs [onBarAction]); its
 * text is scaled by [fontScale] and the card's place and size (x, y, width, height px in the
 * window) go to [onPositioned]. Docked, [content] is shown as it is.
 */
@JvmName("FloatingKeyboardContainer")
@Composable
fun FloatingKeyboardContainer(
    enabled: Boolean,
    widthFraction: Float,
    fontScale: Float,
    offsetX: Int,
    offsetY: Int,
    barColor: Color,
    onDrag: (Float, Float) -> Unit,
    onBarAction: () -> Unit,
    onPositioned: (Int, Int, Int, Int) -> Unit,
    content: @Composable () -> Unit,
) {
    if (!enabled) {
        content()
        return
    }
    val density = LocalDensity.current
    BoxWithConstraints(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The card's body; a composable lambda argument is compiled to a ComposableLambdaImpl.
        FloatingKeyboardContainerKtExternalSyntheticLambda1(
            widthFraction, offsetX, offsetY, onPositioned, barColor.value.toLong(), density, onDrag, onBarAction,
            fontScale, content as ComposableLambdaImpl,
        ).invoke(this as BoxWithConstraintsScopeImpl, currentComposer, 0)
    }
}
