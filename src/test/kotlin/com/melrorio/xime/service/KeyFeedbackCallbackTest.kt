/*
 * Calls the keyboard's key feedback callback and checks what it produced. The callback is built
 * from the service, a view and an id (0 key down, 1 key up, 2 long press, going by the tests) and
 * is given a key label. Robolectric shadows report the view's last haptic constant and the
 * vibrator's duration. An AudioManager subclass records clicks. Settings are written to the
 * kime_settings preferences between calls, and the next call follows the new values.
 */
package com.melrorio.xime.service

import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import android.os.Vibrator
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
        // A local helper, so that each step reads as an id and a key.
        fun feedback(id: Int, key: String) = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, id)(key)

        feedback(2, "a")
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(view).lastHapticFeedbackPerformed())
        // While haptic_on_keyup is unset, a key up gives no feedback, so the long press stays the
        // last one performed.
        feedback(1, "a")
        assertEquals(HapticFeedbackConstants.LONG_PRESS, shadowOf(view).lastHapticFeedbackPerformed())
        feedback(0, "a")
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(view).lastHapticFeedbackPerformed())

        // The long press comes again first, so that the key up's tap that follows can be told
        // apart.
        feedback(2, "a")
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putBoolean("haptic_on_keyup", true).commit()
        feedback(1, "a")
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(view).lastHapticFeedbackPerformed())
    }

    @Test
    fun aKeyDownClicksAtTheSetVolumeWhileKeySoundIsOn() {
        val h = ServiceHarness()
        val clicks = ArrayList<Pair<Int, Float>>()
        // Records each click's effect type and volume instead of playing it.
        val audio = object : AudioManager(h.service) {
            override fun playSoundEffect(effectType: Int, volume: Float) { clicks.add(effectType to volume) }
        }
        // Hands the recording manager out for AUDIO_SERVICE, so a click looked up through the
        // view's context reaches it.
        val view = View(object : ContextWrapper(h.service) {
            override fun getSystemService(name: String): Any? =
                if (name == Context.AUDIO_SERVICE) audio else super.getSystemService(name)
        })
        val prefs = h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        // A volume of 60 is recorded as 0.6f.
        prefs.edit().putInt("sound_volume", 60).commit()
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, 0)("a")
        prefs.edit().putBoolean("sound_enabled", false).commit()
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, 0)("a")
        // Only the first click is recorded; the second came after sound_enabled was turned off.
        assertEquals(listOf(AudioManager.FX_KEYPRESS_STANDARD to 0.6f), clicks)
    }

    @Test
    fun vibrationOffGivesNoFeedbackOnKeyDownKeyUpOrLongPress() {
        val h = ServiceHarness()
        val view = View(h.service)
        // haptic_mode disabled silences the key up too, even with haptic_on_keyup set.
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit()
            .putString("haptic_mode", "disabled").putBoolean("haptic_on_keyup", true).commit()
        for (id in 0..2) `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, id)("a")
        // -1 means the view performed no haptic feedback at all.
        assertEquals(-1, shadowOf(view).lastHapticFeedbackPerformed())
    }

    @Test
    fun customVibrationUsesTheSetPressAndLongPressDurations() {
        val h = ServiceHarness()
        val view = View(h.service)
        // With haptic_mode enabled, the set durations drive the vibrator: 35 ms for a press, 120
        // ms for a long press.
        h.service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putString("haptic_mode", "enabled")
            .putInt("vibration_press_duration", 35).putInt("vibration_long_press_duration", 120).commit()
        val vibrator = shadowOf(h.service.getSystemService(Vibrator::class.java))
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, 0)("a")
        assertEquals(35L, vibrator.milliseconds)
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`(h.service, view, 2)("a")
        assertEquals(120L, vibrator.milliseconds)
        // In this mode the view's own haptic feedback is never used.
        assertEquals(-1, shadowOf(view).lastHapticFeedbackPerformed())
    }
}
