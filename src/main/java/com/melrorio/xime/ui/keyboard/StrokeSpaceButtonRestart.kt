/*
 * Captures all fourteen arguments of a StrokeSpaceButton call, three of them String-taking swipe
 * callbacks, and invoke replays them unchanged.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Holds the arguments of a StrokeSpaceButton call so it can be composed again.
class StrokeSpaceButtonRestart(
    val onSwipeLeft: (String) -> Unit,
    val onSwipeRight: (String) -> Unit,
    val backgroundColor: Long,
    val textColor: Long,
    val modifier: Modifier,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val onLongClick: () -> Unit,
    val label: String,
    val hint: String,
    val compact: Boolean,
    val selected: Boolean,
    val onSwipeUp: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // onSwipeLeft, onSwipeRight and onSwipeUp share a type and pass by position, so reordering
        // StrokeSpaceButton's parameters without mirroring it here would send swipes to the wrong
        // handler.
        StrokeSpaceButton(onSwipeLeft, onSwipeRight, backgroundColor, textColor, modifier, enabled, width, height, onLongClick, label, hint, compact, selected, onSwipeUp)
    }
}
