package com.melrorio.xime.ui.settings

import android.content.Context
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class KeyEffectSettingsTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE)

    @Test
    fun keySoundAndVibrationChangedOnScreenAreStoredAndShownAgain() {
        val activity = startSettingsApp()
        var shown = activity.tap("输入设置")
        assertTrue(shown.toString(), tr(R.string.s_anjianyinxiao) in shown && tr(R.string.s_yinliangdaxiao) in shown)

        // Turning the key sound off stores it and hides the volume that depends on it.
        shown = activity.tap(tr(R.string.s_qiyonganjianyin))
        assertFalse(prefs.getBoolean("sound_enabled", true))
        assertFalse(shown.toString(), tr(R.string.s_yinliangdaxiao) in shown)

        // The long-press bubble delay, the one slider left, reaches what the keyboard reads.
        activity.slideTo(450f)
        assertEquals(450, SettingsPreferences.getLongPressBubbleDelayMs(activity))

        // Custom vibration shows its rows and the hint about zero values.
        shown = activity.tap(tr(R.string.s_zidingyi))
        assertEquals("enabled", prefs.getString("haptic_mode", null))
        assertTrue(shown.toString(), tr(R.string.s_anjianzhendongshichang) in shown)
        assertTrue(shown.toString(), tr(R.string.s_dangzidingyishizhanghezhenfuju_2bff0) in shown)

        // Back and in again: the screen reads what was stored.
        activity.back()
        shown = activity.tap("输入设置")
        assertFalse(shown.toString(), tr(R.string.s_yinliangdaxiao) in shown)
        assertTrue(shown.toString(), tr(R.string.s_anjianzhendongshichang) in shown)
    }

    @Test
    fun theLongPressBubbleDelayShownIsTheOneTheKeyboardUses() {
        val activity = startSettingsApp()
        val shown = activity.tap("输入设置")
        val used = SettingsPreferences.getLongPressBubbleDelayMs(activity)
        assertTrue(shown.toString(), shown.any { it.replace(" ", "") == "${used}ms" })
    }
}
