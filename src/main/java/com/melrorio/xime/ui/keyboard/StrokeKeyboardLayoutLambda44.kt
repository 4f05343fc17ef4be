/*
 * Swipe handler that ignores horizontal swipes and fires swipes.onSwipeUp, when set, for any other
 * direction. Both classId branches behave the same.
 */
package com.melrorio.xime.ui.keyboard

class StrokeKeyboardLayoutLambda44(private val swipes: StrokeKeySwipes, private val classId: Int) : (String) -> Unit {
    override fun invoke(direction: String) {
        when (classId) {
            0 -> {
                // The comparison is exact and case-sensitive, so "up", "down" and even "Left" all
                // reach onSwipeUp.
                if (direction != "left" && direction != "right") {
                    swipes.onSwipeUp?.invoke()
                }
            }
            else -> {
                if (direction != "left" && direction != "right") {
                    swipes.onSwipeUp?.invoke()
                }
            }
        }
    }
}
