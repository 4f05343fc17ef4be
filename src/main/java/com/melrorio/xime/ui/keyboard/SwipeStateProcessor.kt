/*
 * Adapts processSwipeState to a plain (SwipeState, Rect) callback by holding the swipe bubble
 * controller and keyboard bounds state.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

internal class SwipeStateProcessor(
    private val swipeBubble: SwipeBubbleController,
    private val keyboardBounds: MutableState<Rect>
) : (SwipeState, Rect) -> Unit {

    /**
     * Each call forwards the held controller and bounds state together with that call's arguments.
     */
    override fun invoke(swipeState: SwipeState, bounds: Rect) {
        processSwipeState(
            swipeBubble,
            keyboardBounds,
            swipeState,
            bounds
        )
    }
}
