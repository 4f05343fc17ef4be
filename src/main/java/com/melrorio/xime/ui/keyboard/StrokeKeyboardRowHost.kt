/*
 * Wraps StrokeKeyboardContent in a full-size row inset by contentPadding, with 4.dp gaps and
 * top-aligned children. invoke creates a T9KeyboardSwipeOverlayCallback from the controller, the
 * shared text state and the value 2, then hands it with the stored settings to the content. It
 * passes false where StrokeKeyboardBoxHost passes true.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Places the stroke keyboard content in a padded full-size row.
class StrokeKeyboardRowHost(
    val contentPadding: PaddingValues,
    val onKeyPress: (String) -> Unit,
    val keyBackgroundColor: Long,
    val keyTextColor: Long,
    val symbolFontSize: Long,
    val compactMode: Boolean,
    val horizontalSpacing: Float,
    val verticalSpacing: Float,
    val onKeyPressDown: (String) -> Unit,
    val swipeBubbleController: SwipeBubbleController,
    val swipeColor: Long,
    val swipeContent: @androidx.compose.runtime.Composable() () -> Unit,
    val title: String,
    val showHints: Boolean,
    val showLabels: Boolean,
    val onSwipe: (String) -> Unit,
    val state: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // spacedBy(4.dp) puts 4.dp between the layout nodes the content emits directly into this
        // row, with none before the first or after the last.
        Row(modifier = Modifier.Companion.fillMaxSize().padding(contentPadding), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Companion.Top) {
            // Keyed only on swipeBubbleController, so the callback persists across recompositions;
            // a change to state alone keeps the old one.
            val swipeMapping = remember(swipeBubbleController) { T9KeyboardSwipeOverlayCallback(swipeBubbleController, state, 2) }
            // Same argument order as StrokeKeyboardBoxHost's call, except that the eleventh
            // argument is false here.
            StrokeKeyboardContent(onKeyPress, keyBackgroundColor, keyTextColor, symbolFontSize, compactMode, horizontalSpacing, verticalSpacing, onKeyPressDown, swipeMapping, swipeColor, false, swipeContent, title, showHints, showLabels, onSwipe)
        }
    }
}
