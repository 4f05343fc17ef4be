package com.melrorio.xime.ui.settings

import android.content.Context
import com.melrorio.xime.MainActivity
import com.melrorio.xime.compat.clickText
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.texts
import com.melrorio.xime.compat.toggleBeside
import com.melrorio.xime.correction.KeyTapLogger
import com.ximegboard.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.melrorio.xime.compat.settle
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class DeveloperScreenTest {
    @Test
    fun moreSettingsOpensTheDeveloperOptionsAndBackReturns() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val root = findRoot(activity.window.decorView)!!
        assertTrue(clickText(root, "更多设置"))
        settle()
        assertTrue(texts(root).toString(), tr(R.string.s_kaifazhexuanxiang) in texts(root))
        // The first commit's note on what the options are for heads them.
        assertTrue(texts(root).toString(), tr(R.string.s_kaifazhegongnengjinyongyushuju_9fa06) in texts(root))

        // The key tap log switch stores its setting and starts the logger.
        assertTrue(toggleBeside(root, tr(R.string.s_anjianzuobiaorizhi)))
        settle()
        val prefs = activity.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("key_tap_log", false) && KeyTapLogger.enabled)

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(texts(root).toString(), "键盘外观" in texts(root))
    }
}
