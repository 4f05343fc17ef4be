/*
 * Resets the swipe bubble. Both branches hand the controller a fresh SwipeState with Rect.Zero as
 * bounds, and they differ only in the flag written to state and the trailing int given to
 * SwipeState.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

class SwipeResetLambda(
    val controller: SwipeBubbleController,
    val state: MutableState<Boolean>,
    val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                // classId 0 stores false, and any other classId stores true, before the controller
                // update.
                state.value = false
                controller.update(
                    SwipeState(false, null, false, false, null, false, false, null, 0, null, 0, 0.0f, 16320),
                    Rect.Zero,
                )
            }
            else -> {
                state.value = true
                controller.update(
                    SwipeState(false, null, false, false, null, false, false, null, 0, null, 0, 0.0f, 16383),
                    Rect.Zero,
                )
            }
        }
    }
}
