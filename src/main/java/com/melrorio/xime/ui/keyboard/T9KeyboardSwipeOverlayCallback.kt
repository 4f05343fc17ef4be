package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import com.melrorio.xime.util.SubcharHelper

/**
 * The T9 and stroke pads' swipe-state callback, as their compiled hosts remember it: it hands the
 * state to [processSwipeState]. The box host passes [classId] 1, the row host 2; both do the same.
 */
class T9KeyboardSwipeOverlayCallback(
    private val controller: SwipeBubbleController,
    private val keyboardBounds: MutableState<*>,
    private val classId: Int,
) : (SwipeState, Rect) -> Unit {
    override fun invoke(swipeState: SwipeState, keyRect: Rect) = processSwipeState(controller, keyboardBounds, swipeState, keyRect)
}

/**
 * A key's swipe state for the keyboard's bubble: a swipe-down text is parsed before the bubble
 * shows it, and the key's rect, in root coordinates, is moved into the keyboard box whose root
 * bounds (or layout coordinates) [keyboardBounds] holds (none yet: the root's origin).
 */
fun processSwipeState(controller: SwipeBubbleController, keyboardBounds: MutableState<*>, swipeState: SwipeState, keyRect: Rect) {
    val swipeText = swipeState.swipeText
    val state = if (swipeState.isSwipeDown && swipeText != null) {
        swipeState.copy(swipeText = SubcharHelper.parseSwipeDownText(swipeText))
    } else {
        swipeState
    }
    val bounds = when (val box = keyboardBounds.value) {
        is Rect -> box
        is LayoutCoordinates -> if (box.isAttached) box.boundsInRoot() else Rect.Zero
        else -> Rect.Zero
    }
    controller.update(state, keyRect.translate(-bounds.left, -bounds.top))
}
