/*
 * Captures every argument of a StrokeDigitKey call as read-only properties, and invoke replays
 * them as one call with nothing changed, added or defaulted.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Holds the arguments of a StrokeDigitKey call so it can be composed again.
class StrokeDigitKeyRestart(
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
    val swipeContent: @androidx.compose.runtime.Composable() () -> Unit,
    val swipes: StrokeKeySwipes,
) {
    @Composable
    operator fun invoke() {
        // Arguments pass by position, so this order must follow StrokeDigitKey's parameters;
        // same-typed neighbours such as text and hint, or width and height, would swap without a
        // compile error.
        StrokeDigitKey(text, hint, onClick, onLongClick, backgroundColor, textColor, modifier, enabled, width, height, swipeColor, swipeContent, swipes)
    }
}
