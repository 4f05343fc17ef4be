/*
 * Forwards each swipe state and its optional key bounds to KeyboardLayoutKt's processSwipeState,
 * along with the controller and the visible and last-state holders it was built with; every
 * classId takes this same path.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

class SwipeStateLambda(
    val controller: SwipeBubbleController,
    val visibleState: MutableState<Boolean>,
    val lastState: MutableState<SwipeState?>,
    val classId: Int
) : (SwipeState, Rect?) -> Unit {
    override fun invoke(state: SwipeState, keyBounds: Rect?) {
        when (classId) {
            0 -> KeyboardLayoutKt.`KeyboardLayout$processSwipeState`(controller, visibleState, lastState, state, keyBounds)
            else -> KeyboardLayoutKt.`KeyboardLayout$processSwipeState`(controller, visibleState, lastState, state, keyBounds)
        }
    }
}
