/*
 * Starts only the settings activity and checks that it brings up the Rime engine with at least one
 * schema, writes rime/default.yaml and bumps the keys config version, all without a keyboard
 * service.
 */
package com.melrorio.xime

import android.os.Looper
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.KeysConfigHelper
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrewarmRimeEngineTest {
    @Test
    fun theSettingsAppStartsTheEngineAheadOfTheKeyboard() {
        // This is read before the activity starts, so the last assertion proves that the version
        // was bumped.
        val version = KeysConfigHelper.configVersion.value
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val rimeData = File(activity.filesDir, "rime/default.yaml")
        // Polls up to 500 times, 10 ms apart, and idles the main looper on each pass so that
        // posted start-up work can run.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rimeData.isFile && RimeEngine.isInitialized()) break
            Thread.sleep(10)
        }
        assertTrue(RimeEngine.isInitialized())
        assertTrue(RimeEngine.getInstance().getAvailableSchemas().isNotEmpty())
        assertTrue(rimeData.isFile)
        assertTrue(KeysConfigHelper.configVersion.value > version)
    }
}
