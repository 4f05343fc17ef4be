/*
 * Robolectric tests that pick themes on the theme screen through SettingsSteps taps, then check
 * the per-mode theme ids SettingsPreferences stores, what a ServiceHarness keyboard reports or
 * draws, and the pixels the screen renders. Mix-and-match tests read the light mode's id before a
 * pick and compare it after, so a pick must leave the other mode alone. Pixel tests use native
 * graphics so that drawing into a Bitmap yields real colours, and they count exact ARGB matches.
 */
package com.melrorio.xime.ui.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.ui.keyboard.KeyColors
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.text.tr

/**
 * Every test runs in a 411dp by 4000dp window unless its own Config replaces the qualifiers.
 */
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
        // shownWhen serves here only as a wait: it retries until the insets controller no longer
        // asks for light status-bar appearance.
        steps.shownWhen { !bars.isAppearanceLightStatusBars }
        assertFalse(bars.isAppearanceLightStatusBars)
        assertEquals(1, SettingsPreferences.getDarkMode(steps.activity))

        val theme = KeyboardThemes.getThemeById("wechat")
        steps.tap(theme.name)
        // Without mix-and-match, one pick sets the theme for both modes, so both lookups return
        // the same id.
        assertEquals(theme.id, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = true))
        assertEquals(theme.id, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false))
        // The keyboard draws it on its next start, and stays dark while the system turns dark and back to light.
        val h = ServiceHarness()
        assertEquals(theme.id, h.service.uiState.value.themeId)
        // Each pass turns the system to night and then back: it updates the configuration and
        // ui_night_mode, notifies that setting's observers and idles the main looper.
        for ((qualifier, night) in listOf("+night" to 2, "+notnight" to 1)) {
            RuntimeEnvironment.setQualifiers(qualifier)
            Settings.Secure.putInt(h.service.contentResolver, "ui_night_mode", night)
            h.service.contentResolver.notifyChange(Settings.Secure.getUriFor("ui_night_mode"), null)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // After night and then day, the window background must still be that dark colour; the cast
        // expects a plain ColorDrawable.
        assertEquals(0xFF202124.toInt(), (h.service.window.window!!.decorView.background as ColorDrawable).color)
    }

    @Test
    fun withMixAndMatchOnAThemePickedForTheDarkModeLeavesTheLightModesTheme() {
        val steps = SettingsSteps()
        steps.tap("主题")
        steps.tap(tr(R.string.s_shenqiansezhutizidapei))
        // Read before any pick, so the final assertion proves the light mode's theme stayed as it
        // was.
        val light = SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false)
        val dark = KeyboardThemes.getThemeById(SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = true))
        // The dark-mode row's label is the dark mode's name, a middle dot and the current dark
        // theme's name, so it is rebuilt from the stored id.
        steps.tap("${tr(R.string.s_shense)} · ${dark.name}")
        val theme = KeyboardThemes.getThemeById("wechat")
        steps.tap(theme.name)
        steps.shownWhen { "${tr(R.string.s_shense)} · ${theme.name}" in it }
        assertEquals(theme.id, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = true))
        assertEquals(light, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false))
    }

    @Test
    @Config(qualifiers = "w411dp-h4000dp-night")
    fun withMixAndMatchOnFollowingADarkSystemMakesAThemePickTheDarkModes() {
        val steps = SettingsSteps()
        steps.tap("主题")
        steps.tap(tr(R.string.s_shenqiansezhutizidapei))
        val light = SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false)
        // The system is dark: following it, the keyboard shows the dark mode's theme, which a pick now changes.
        steps.tap(tr(R.string.s_gensuixitong))
        val theme = KeyboardThemes.getThemeById("wechat")
        steps.tap(theme.name)
        steps.shownWhen { "${tr(R.string.s_shense)} · ${theme.name}" in it }
        assertEquals(theme.id, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = true))
        assertEquals(light, SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = false))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePreviewOfTheThemePickedShowsItsDarkHalfBesideItsLightHalf() {
        val steps = SettingsSteps()
        steps.tap("主题")
        steps.shownWhen { tr(R.string.s_gensuixitong) in it }
        val view = findRoot(steps.activity.window.decorView) as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The default theme's dark keyboard, drawn nowhere else on the light screen.
        val dark = KeyboardThemes.getThemeById(SettingsPreferences.defaultKeyboardTheme).keyboardBgDark.toArgb()
        // More than 1000 matching pixels means a filled area of that colour, not a stray
        // antialiased pixel.
        assertTrue(pixels.count { it == dark } > 1000)
        // The iPhone theme's dark half draws its function keys in the colour the dark keyboard draws them in.
        steps.tap(KeyboardThemes.getThemeById("iphone").name)
        // Waits until the pick is stored for dark mode before redrawing into the same bitmap and
        // pixel array.
        steps.shownWhen { SettingsPreferences.getKeyboardThemeForMode(steps.activity, isDarkMode = true) == "iphone" }
        view.draw(Canvas(bitmap))
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The expected colour comes from KeyColors, the keyboard's own colour lookup, through its
        // specialKey entry for dark iPhone.
        val functionKey = KeyColors.of("iphone", isDark = true).specialKey.toArgb()
        assertTrue(pixels.count { it == functionKey } > 200)
    }

    @Test
    fun aThemePickedWhileTheKeyboardRunsIsDrawnWhenTheUserComesBackToTheEditor() {
        // The harness starts before the settings activity, so the keyboard is already running when
        // the theme is picked; startInput must then report the new id.
        val h = ServiceHarness()
        val steps = SettingsSteps()
        steps.tap("主题")
        val theme = KeyboardThemes.getThemeById("android")
        steps.tap(theme.name)
        h.startInput()
        assertEquals(theme.id, h.service.uiState.value.themeId)
    }

    @Test
    fun aSchemeSavedInAnEarlierRunIsListed() {
        val context = RuntimeEnvironment.getApplication()
        // Stores a scheme and applies it to light mode before the settings activity opens, so the
        // theme screen must list it from storage alone.
        val saved = StorageStats.defaultScheme().copy(id = "custom_listed", name = "上次的配色")
        StorageStats.upsert(context, saved)
        SettingsPreferences.setKeyboardThemeForMode(context, saved.id, isDarkMode = false)
        val steps = SettingsSteps()
        steps.tap("主题")
        val shown = steps.shownWhen { saved.name in it }
        assertTrue(shown.toString(), saved.name in shown)
    }
}
