package com.melrorio.xime.ui.settings

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import androidx.core.view.WindowCompat
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ThemeSettingsTest {
    @Test
    fun darkModeAndKeyboardThemePickedOnScreen() {
        val steps = SettingsSteps()
        steps.tap("主题")
        // The app's own theme follows at once: its system bars turn dark.
        steps.tap(tr(R.string.s_shense))
        val window = steps.activity.window
        val bars = WindowCompat.getInsetsController(window, window.decorView)
        steps.shownWhen { !bars.isAppearanceLightStatusBars }
        assertFalse(bars.isAppearanceLightStatusBars)
        assertEquals(1, SettingsPreferences.getDarkMode(steps.activity))

        val theme = KeyboardThemes.themesCache.last()
        steps.tap(theme.name)
        assertEquals(theme.id, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = true))
        assertEquals(theme.id, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false))
    }

    @Test
    fun theKeyboardStaysInTheDarkModePickedOnScreen() {
        val steps = SettingsSteps()
        steps.tap("主题")
        steps.tap(tr(R.string.s_shense))
        steps.shownWhen { SettingsPreferences.getDarkMode(steps.activity) == 1 }
        // The system turns dark and back to light: the keyboard's window stays dark, as picked.
        val h = ServiceHarness()
        for ((qualifier, night) in listOf("+night" to 2, "+notnight" to 1)) {
            RuntimeEnvironment.setQualifiers(qualifier)
            Settings.Secure.putInt(h.service.contentResolver, "ui_night_mode", night)
            h.service.contentResolver.notifyChange(Settings.Secure.getUriFor("ui_night_mode"), null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0xFF202124.toInt(), (h.service.window.window!!.decorView.background as ColorDrawable).color)
    }

    @Test
    fun theKeyboardDrawsTheThemePickedOnScreenAndASchemeSavedBefore() {
        val steps = SettingsSteps()
        steps.tap("主题")
        val theme = KeyboardThemes.themesCache.last()
        steps.tap(theme.name)
        steps.shownWhen { SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false) == theme.id }
        assertEquals(theme.id, ServiceHarness().service.uiState.value.themeId)

        // A scheme the editor saved and applied in an earlier run: the keyboard reads it at its start.
        val saved = StorageStats.defaultScheme().copy(id = "custom_earlier_run")
        StorageStats.upsert(steps.activity, saved)
        SettingsPreferences.setKeyboardThemeForMode(steps.activity, saved.id, isDarkMode = false)
        val themeId = ServiceHarness().service.uiState.value.themeId
        assertEquals(saved.id, KeyboardThemes.getThemeById(themeId).id)
    }
}
