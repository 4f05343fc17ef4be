/*
 * Opens the settings app's text-correction screen, then turns the switch on and picks the Gboard
 * engine. The test checks that each choice is written to the kime_settings preferences and that
 * CorrectionPriors reads it.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import com.melrorio.xime.correction.CorrectionEngine
import com.melrorio.xime.correction.CorrectionPriors
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class CorrectionSettingsTest {
    @Test
    fun correctionSwitchAndEngineChangedOnScreenReachTheCorrector() {
        // Reads the same preferences file the screen writes, so stored values can be checked
        // directly.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
        val activity = startSettingsApp()
        activity.tap("文本纠错")

        activity.tap(tr(R.string.s_qiyongzhinengjiucuo))
        // The default is false, so only a stored true passes.
        assertTrue(prefs.getBoolean("corrector_enabled", false))
        assertTrue(CorrectionPriors.INSTANCE.isEnabled())

        // tap returns the texts shown after the tap, which the note check below reads.
        val shown = activity.tap("Gboard 仿版")
        assertEquals(CorrectionEngine.GBOARD, prefs.getInt("correction_engine", -1))
        assertEquals(CorrectionEngine.GBOARD, CorrectionPriors.engine)
        // The note on the spatial engine's first measurement shows with it.
        assertTrue(shown.toString(), shown.any { it.startsWith("需要键盘布局完成一次测量") })
    }
}
