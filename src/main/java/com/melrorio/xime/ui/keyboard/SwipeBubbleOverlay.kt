package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melrorio.xime.compat.isTabletScreen

/** The bubble over the key being pressed or swiped, drawn over the whole keyboard. */
@Composable
fun SwipeBubble(data: BubbleDrawData) {
    Canvas(modifier = Modifier.fillMaxSize()) { drawSwipeBubble(data) }
}

/** Whether the screen is a tablet's (600dp and wider at its narrowest). */
@Composable
fun isTablet(): Boolean = isTabletScreen()

/**
 * The long-press scrim and the bubble of [data] over the whole keyboard, as [controller] shows them
 * (the panels name the bubble [drawData]).
 */
@Composable
fun SwipeBubbleOverlay(controller: SwipeBubbleController, data: BubbleDrawData? = null, drawData: BubbleDrawData? = data) {
    Canvas(modifier = Modifier.fillMaxSize()) {
        drawLongPressScrim(controller.state.isLongPress)
        drawData?.let { drawSwipeBubble(it) }
    }
}
