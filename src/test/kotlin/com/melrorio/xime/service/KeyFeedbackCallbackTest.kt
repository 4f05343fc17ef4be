package com.melrorio.xime.service

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The keyboard's key feedback callbacks, as the keyboard view makes them on the input view. */
@RunWith(RobolectricTestRunner::class)
class KeyFeedbackCallbackTest {

    @Test
    fun aKeyDownTapsAKeyUpOnlyWhenChosenAndAHeldKeyGivesTheLongPress() {
        val h = ServiceHarness()
        val view = View(h.service)
        fun feedback(id: Int, key: String) = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, id)(key)

        feedback(2, "a")
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(view).lastHapticFeedbackPerformed())
        feedback(1, "a")
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(view).lastHapticFeedbackPerformed())
        feedback(0, "a")
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(view).lastHapticFeedbackPerformed())

        feedback(2, "a")
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("haptic_on_keyup", true).commit()
        feedback(1, "a")
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(view).lastHapticFeedbackPerformed())
    }
}
