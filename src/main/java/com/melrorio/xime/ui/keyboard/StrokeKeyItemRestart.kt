/*
 * Captures all fourteen arguments of a StrokeKeyItem call, including the selected flag, and invoke
 * replays them unchanged as one call.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Holds the arguments of a StrokeKeyItem call so it can be composed again.
class StrokeKeyItemRestart(
    val text: String,
    val hint: String,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val backgroundColor: Long,
    val textColor: Long,
    val modifier: Modifier,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val swipeColor: Long,
    val selected: Boolean,
    val swipeContent: @androidx.compose.runtime.Composable() () -> Unit,
    val swipes: StrokeKeySwipes,
) {
    @Composable
    operator fun invoke() {
        // Arguments pass by position, with selected between swipeColor and swipeContent; any
        // reordering of StrokeKeyItem's parameters must be mirrored here, since adjacent Strings,
        // Longs, Floats and lambdas would swap without a compile error.
        StrokeKeyItem(text, hint, onClick, onLongClick, backgroundColor, textColor, modifier, enabled, width, height, swipeColor, selected, swipeContent, swipes)
    }
}
