package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Holds the arguments of a StrokeSymbolButton call so it can be composed again.
class StrokeSymbolButtonRestart(
    val symbol: String,
    val onClick: () -> Unit,
    val backgroundColor: Long,
    val textColor: Long,
    val modifier: Modifier,
    val onLongClick: () -> Unit,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val swipeColor: Long,
) {
    @Composable
    operator fun invoke() {
        // Here onLongClick comes after modifier rather than next to onClick, so keep this order
        // aligned with StrokeSymbolButton's parameters.
        StrokeSymbolButton(symbol, onClick, backgroundColor, textColor, modifier, onLongClick, enabled, width, height, swipeColor)
    }
}
