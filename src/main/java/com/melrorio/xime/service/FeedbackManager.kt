package com.melrorio.xime.service

import android.view.HapticFeedbackConstants
import android.view.View

/** Key feedback of the input view. */
class FeedbackManager {
    fun hapticFeedback(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
