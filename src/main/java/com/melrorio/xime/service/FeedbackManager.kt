package com.melrorio.xime.service

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View

/** Key feedback of the input view, as the key effect settings in "kime_settings" choose. */
class FeedbackManager {
    /**
     * A key's vibration by "haptic_mode": the system's ("following_system"), none ("disabled"), or
     * ("enabled") the set press or long-press duration and strength, where 0 is the system's.
     */
    fun hapticFeedback(view: View, longPress: Boolean = false) {
        val prefs = view.context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        val mode = prefs.getString("haptic_mode", "following_system")
        if (mode == "disabled") return
        val duration = prefs.getInt(if (longPress) "vibration_long_press_duration" else "vibration_press_duration", 0)
        if (mode == "enabled" && duration > 0) {
            val amplitude = prefs.getInt(if (longPress) "vibration_long_press_amplitude" else "vibration_press_amplitude", 0)
            // As KeyEffectSettingsViewModel finds the vibrator: VibratorManager from API 31 (S).
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (view.context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                view.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            vibrator.vibrate(VibrationEffect.createOneShot(duration.toLong(),
                if (amplitude > 0) amplitude else VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            view.performHapticFeedback(if (longPress) HapticFeedbackConstants.LONG_PRESS else HapticFeedbackConstants.KEYBOARD_TAP)
        }
    }

    /**
     * The click of the pressed [key] at "sound_volume" (0..100) while "sound_enabled" is on: delete,
     * space and enter their own, any other key (and a candidate, pressed as "standard") the standard one.
     */
    fun soundFeedback(view: View, key: String) {
        val prefs = view.context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        if (prefs.getBoolean("sound_enabled", true)) {
            val effect = when (key) {
                "delete" -> AudioManager.FX_KEYPRESS_DELETE
                "space" -> AudioManager.FX_KEYPRESS_SPACEBAR
                "enter" -> AudioManager.FX_KEYPRESS_RETURN
                else -> AudioManager.FX_KEYPRESS_STANDARD
            }
            (view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .playSoundEffect(effect, prefs.getInt("sound_volume", 20) / 100f)
        }
    }
}
