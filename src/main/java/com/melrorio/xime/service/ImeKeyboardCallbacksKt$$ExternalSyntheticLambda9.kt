package com.melrorio.xime.service

import android.content.Context
import android.view.View

/**
 * The keyboard's key feedback callbacks, which take the key's name and act on the input [view];
 * [classId] picks the body: 0 a key pressed down, 1 a key let go, 2 a key held (long press).
 */
class `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(
    @JvmField val service: XimeInputMethodService,
    @JvmField val view: View,
    @JvmField val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(key: Any?) {
        key as String
        when (classId) {
            0 -> {
                service.feedbackManager.soundFeedback(view, key)
                service.feedbackManager.hapticFeedback(view)
            }
            // Key-up haptics are a key effect setting, off unless chosen.
            1 -> if (service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).getBoolean("haptic_on_keyup", false)) {
                service.feedbackManager.hapticFeedback(view)
            }
            else -> service.feedbackManager.hapticFeedback(view, longPress = true)
        }
    }
}
