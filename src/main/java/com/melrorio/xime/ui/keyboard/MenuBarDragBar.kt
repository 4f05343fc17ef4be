/*
 * Draws a full-width strip 20 dp high with a rounded pill 36 by 4 dp of [color] centred in it, and
 * turns touches on the strip into the two callbacks. Two pointerInput handlers sit on the same
 * strip, one detecting drags and forwarding each move, the other detecting taps, and both call
 * through remembered states rather than the parameters themselves.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * The floating keyboard's handle: dragging it moves the card ([onDrag] gets each move), the end
 * of a drag and a tap on it run [onBarAction].
 */
@JvmName("DragBar")
@Composable
fun DragBar(color: Color, onDrag: (PointerInputChange, Offset) -> Unit, onBarAction: () -> Unit) {
    // The handlers are keyed on Unit, so they start once and are not restarted when the caller
    // passes new lambdas; reading these states gives them the latest ones.
    val drag = rememberUpdatedState(onDrag)
    val tap = rememberUpdatedState(onBarAction)
    Box(
        modifier = Modifier.fillMaxWidth().height(20.dp)
            .pointerInput(Unit) { detectDragGestures(onDragEnd = { tap.value() }) { change, amount -> drag.value(change, amount) } }
            .pointerInput(Unit) { detectTapGestures { tap.value() } },
        contentAlignment = Alignment.Center,
    ) {
        Box(Modifier.size(width = 36.dp, height = 4.dp).clip(RoundedCornerShape(2.dp)).background(color))
    }
}
