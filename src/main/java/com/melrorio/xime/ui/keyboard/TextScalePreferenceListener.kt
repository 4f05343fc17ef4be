/*
 * Keeps a Compose float state that holds the keyboard text scale in step with the stored setting,
 * and reloads it each time that preference key changes.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.content.SharedPreferences
import com.melrorio.xime.settings.SettingsPreferences

/**
 * [SharedPreferences.OnSharedPreferenceChangeListener] that keeps the keyboard
 * text-scale state in sync when `keyboard_text_scale` changes.
 */
class TextScalePreferenceListener(
    private val context: Context,
    private val textScaleState: androidx.compose.runtime.MutableFloatState
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        when (key) {
            "keyboard_text_scale" -> {
                val scale = SettingsPreferences.getKeyboardTextScale(context)
                // The stored value is divided by 100, so a stored 120 becomes a scale of 1.2.
                textScaleState.floatValue = scale / 100f
            }
        }
    }
}
