/*
 * Checks that a custom scheme stored with StorageStats becomes a theme that KeyboardThemes
 * resolves after reload, and that an unknown id falls back.
 */
package com.melrorio.xime.ui.theme

import androidx.compose.ui.graphics.Color
import com.melrorio.xime.MainActivity
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardThemesTest {

    @Test
    fun aSavedSchemeIsAThemeOnceReloadedAndAnUnknownIdGivesTheDefault() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the dark half changes: a red accent and green candidate text, which Color.Red and
        // Color.Green equal as fully opaque values.
        val saved = StorageStats.defaultScheme().let { it.copy(id = "custom_1", dark = it.dark.copy(accent = "#FF0000", candidateText = "#00FF00")) }
        StorageStats.upsert(activity, saved)
        // Reload runs after the upsert so that the lookups below see the stored scheme.
        KeyboardThemes.reload(activity)

        assertEquals(Color.Red, KeyboardThemes.getAccentColor("custom_1", isDark = true))
        assertEquals(Color.Green, KeyboardThemes.getCandidateTextColorOverride("custom_1", isDark = true))
        assertEquals(SettingsPreferences.defaultKeyboardTheme, KeyboardThemes.getThemeById("custom_gone").id)
        // An unknown id yields no candidate text override.
        assertEquals(null, KeyboardThemes.getCandidateTextColorOverride("custom_gone", isDark = false))
    }
}
