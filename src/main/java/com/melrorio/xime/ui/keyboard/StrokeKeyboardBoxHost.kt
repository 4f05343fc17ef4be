/*
 * Wraps StrokeKeyboardContent in a full-size box inset by contentPadding and anchored top-start.
 * invoke builds a T9KeyboardSwipeOverlayCallback from the controller, the shared text state and
 * the value 1, then passes it with the stored settings to the content. StrokeKeyboardRowHost makes
 * the same call inside a row, with the value 2 and false.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Places the stroke keyboard content in a padded full-size box.
class StrokeKeyboardBoxHost(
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
        Box(modifier = Modifier.Companion.fillMaxSize().padding(contentPadding), contentAlignment = Alignment.Companion.TopStart) {
            // remember is keyed only on swipeBubbleController, so the callback survives
            // recomposition and is rebuilt only when the controller changes; a new state instance
            // alone keeps the old callback.
            val swipeMapping = remember(swipeBubbleController) { T9KeyboardSwipeOverlayCallback(swipeBubbleController, state, 1) }
            // swipeMapping takes the controller's place between onKeyPressDown and swipeColor, and
            // the eleventh argument is the literal true.
            StrokeKeyboardContent(onKeyPress, keyBackgroundColor, keyTextColor, symbolFontSize, compactMode, horizontalSpacing, verticalSpacing, onKeyPressDown, swipeMapping, swipeColor, true, swipeContent, title, showHints, showLabels, onSwipe)
        }
    }
}
