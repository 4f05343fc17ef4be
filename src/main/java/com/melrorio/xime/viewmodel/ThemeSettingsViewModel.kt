/*
 * Loads the theme settings from preferences once, at construction, into a StateFlow that the UI
 * observes. Each setter writes the new value to the "kime_settings" preferences first and then
 * copies it into the state. The light and dark theme ids are read only at construction and no
 * method here changes them.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel

import com.melrorio.xime.settings.SettingsPreferences

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ThemeSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    /**
     * If "theme_mix_match" has never been saved, mixMatch starts as false.
     */
    private val _uiState = MutableStateFlow(
        ThemeUiState(
            darkMode = SettingsPreferences.getDarkMode(context),
            lightThemeId = SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = false),
            darkThemeId = SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = true),
            mixMatch = context.getSharedPreferences(
                "kime_settings",
                Context.MODE_PRIVATE
            ).getBoolean("theme_mix_match", false)
        )
    )
    val uiState: StateFlow<ThemeUiState> = _uiState.asStateFlow()

    fun setDarkMode(darkMode: Int) {
        // apply() writes to disk in the background, so collectors see the new state before the
        // write finishes.
        context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
            .edit()
            .putInt("dark_mode", darkMode)
            .apply()
        // update swaps in a copy atomically, keeping the other fields as they are.
        _uiState.update { it.copy(darkMode = darkMode) }
    }

    fun setMixMatch(enabled: Boolean) {
        context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("theme_mix_match", enabled)
            .apply()
        _uiState.update { it.copy(mixMatch = enabled) }
    }
}
