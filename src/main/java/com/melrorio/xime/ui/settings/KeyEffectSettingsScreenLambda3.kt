/*
 * Handles edits from the key effect settings lists. Each new value is written to the private
 * "kime_settings" preferences file and then copied into the view model's UI state. ClassId 0
 * serves the haptic section and branches on the spec key, while any other classId handles only the
 * long press bubble delay. Each write is queued with apply, and the state update follows in the
 * same call, so the screen shows the new value without waiting for the disk write.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingValue
import com.melrorio.xime.viewmodel.KeyEffectSettingsViewModel
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.update

// Persists a changed setting and mirrors it into the view model's UI state.
class KeyEffectSettingsScreenLambda3(
    val model: KeyEffectSettingsViewModel,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val context = model.context
                val spec = p1 as SettingSpec
                val value = p2 as SettingValue
                // Keys not listed fall through with no write and no state change. Each branch
                // casts the value to the type its key expects, so a mismatched SettingValue throws
                // ClassCastException before anything is stored.
                when (spec.key) {
                    "haptic_mode" -> {
                        val content = value as SettingValue.Text
                        // Mode 0 is the private file mode, and the preference key is the same
                        // string as the spec key.
                        context.getSharedPreferences("kime_settings", 0).edit().putString("haptic_mode", content.value).apply()
                        // update retries the copy if another writer changed the state flow in
                        // between, so concurrent changes to other fields are not lost.
                        model._uiState.update { currentState ->
                            currentState.copy(hapticFeedbackMode = content.value)
                        }
                    }
                    "vibration_press_duration" -> {
                        val content = value as SettingValue.Number
                        context.getSharedPreferences("kime_settings", 0).edit().putInt("vibration_press_duration", content.value).apply()
                        model._uiState.update { currentState ->
                            currentState.copy(vibrationPressPreset = content.value)
                        }
                    }
                    "vibration_press_amplitude" -> {
                        val content = value as SettingValue.Number
                        context.getSharedPreferences("kime_settings", 0).edit().putInt("vibration_press_amplitude", content.value).apply()
                        model._uiState.update { currentState ->
                            currentState.copy(vibrationPressAmplitudePreset = content.value)
                        }
                    }
                    "vibration_long_press_duration" -> {
                        val content = value as SettingValue.Number
                        context.getSharedPreferences("kime_settings", 0).edit().putInt("vibration_long_press_duration", content.value).apply()
                        model._uiState.update { currentState ->
                            currentState.copy(vibrationLongPressPreset = content.value)
                        }
                    }
                    "vibration_long_press_amplitude" -> {
                        val content = value as SettingValue.Number
                        context.getSharedPreferences("kime_settings", 0).edit().putInt("vibration_long_press_amplitude", content.value).apply()
                        model._uiState.update { currentState ->
                            currentState.copy(vibrationLongPressAmplitudePreset = content.value)
                        }
                    }
                    "haptic_on_keyup" -> {
                        // The stored key and the state field have different names: this flag is
                        // copied into touchVibrationOnDrawUp.
                        val content = value as SettingValue.Flag
                        context.getSharedPreferences("kime_settings", 0).edit().putBoolean("haptic_on_keyup", content.value).apply()
                        model._uiState.update { currentState ->
                            currentState.copy(touchVibrationOnDrawUp = content.value)
                        }
                    }
                }
            }
            else -> {
                val spec = p1 as SettingSpec
                val value = p2 as SettingValue
                // Any other key is ignored by this branch.
                if (spec.key == "long_press_bubble_delay_ms") {
                    val content = value as SettingValue.Number
                    // Values outside LONG_PRESS_BUBBLE_DELAY_RANGE are clamped to the nearest end.
                    // The clamped value, not the raw input, is both stored and put into the state,
                    // so the preference and the screen always agree.
                    val coerced = content.value.coerceIn(SettingsPreferences.LONG_PRESS_BUBBLE_DELAY_RANGE)
                    model.context.getSharedPreferences("kime_settings", 0).edit().putInt("long_press_bubble_delay_ms", coerced).apply()
                    model._uiState.update { currentState ->
                        currentState.copy(longPressBubbleDelayMs = coerced)
                    }
                }
            }
        }
    }
}
