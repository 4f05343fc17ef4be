package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.core.view.WindowCompat
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.texts
import com.melrorio.xime.compat.findRoot
import com.ximegboard.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.melrorio.xime.compat.settle
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
// Tall enough that the lazy main list composes every section.
@Config(qualifiers = "w411dp-h2400dp")
class SettingsAppTest {
    private fun start(darkMode: Int): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
            .edit().putInt("dark_mode", darkMode).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return activity
    }

    private fun texts(activity: MainActivity): List<String> =
        texts(findRoot(activity.window.decorView) ?: error("no Compose content"))

    @Test
    fun launchShowsTheMainSettingsList() {
        val shown = texts(start(darkMode = 0))
        // The top bar, a section of its own and the data section drawn by SettingsMainSlot.
        assertTrue(shown.toString(), "设置" in shown && "键盘外观" in shown)
        assertTrue(shown.toString(), tr(R.string.s_shujuyutongbu) in shown && tr(R.string.s_jiantieban) in shown)
    }

    @Test
    fun systemBarsFollowTheDarkModeSetting() {
        val light = start(darkMode = 0)
        assertTrue(WindowCompat.getInsetsController(light.window, light.window.decorView).isAppearanceLightStatusBars)
        val dark = start(darkMode = 1)
        assertFalse(WindowCompat.getInsetsController(dark.window, dark.window.decorView).isAppearanceLightStatusBars)
    }
}
