/*
 * Builds the key-effect settings state once, from the kime_settings shared preferences and
 * SettingsPreferences, then records whether the device vibrator supports amplitude control.
 * Nothing here writes settings back, so the state reflects the stored values at creation only.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.AndroidViewModel
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class KeyEffectSettingsViewModel(application: Application) : AndroidViewModel(application) {

    val context = application.applicationContext

    /**
     * Missing keys fall back to defaults: sound on, volume 20, haptic mode following_system,
     * key-up vibration off, and 0 for all four vibration presets. The elvis keeps
     * hapticFeedbackMode non-null because getString is declared nullable.
     */
    val _uiState = MutableStateFlow(
        KeyEffectUiState(
            inputKeyboardSound = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getBoolean("sound_enabled", true),
            keyboardSoundVolume = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getInt("sound_volume", 20),
            hapticFeedbackMode = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getString("haptic_mode", "following_system") ?: "following_system",
            touchVibrationOnDrawUp = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getBoolean("haptic_on_keyup", false),
            vibrationPressPreset = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getInt("vibration_press_duration", 0),
            vibrationLongPressPreset = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getInt("vibration_long_press_duration", 0),
            vibrationPressAmplitudePreset = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getInt("vibration_press_amplitude", 0),
            vibrationLongPressAmplitudePreset = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getInt("vibration_long_press_amplitude", 0),
            longPressBubbleDelayMs = SettingsPreferences.getLongPressBubbleDelayMs(context),
            supportsAmplitudeControl = false,
        )
    )
    val uiState: StateFlow<KeyEffectUiState> = _uiState.asStateFlow()

    /**
     * Runs after the property initializers above, so _uiState already exists when it is updated.
     * supportsAmplitudeControl starts false until the vibrator has been queried.
     */
    init {
        // 检查设备是否支持振幅控制
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        _uiState.update { state ->
            state.copy(supportsAmplitudeControl = vibrator.hasAmplitudeControl())
        }
    }
}
