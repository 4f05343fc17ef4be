package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/**
 * Landscape gets 16dp per side, portrait none.
 */
fun keyboardSidePaddingDp(isLandscape: Boolean): Float {
    return if (isLandscape) 16f else 0f
}

fun panelOuterPadding(isLandscape: Boolean, useSplitLayout: Boolean): PaddingValues {
    // With split layout in landscape the 50dp side margins are replaced by 16dp, leaving room for
    // the gap between halves.
    return if (useSplitLayout) {
        PaddingValues(start = 16.dp, end = 16.dp, bottom = 8.dp)
    } else if (isLandscape) {
        PaddingValues(horizontal = 50.dp, vertical = 2.dp)
    } else {
        PaddingValues(start = 0.dp, end = 0.dp, bottom = 8.dp)
    }
}
