package com.melrorio.xime

import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.KeysConfigHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrewarmRimeEngineTest {
    @Test
    fun theSettingsAppStartsTheEngineAheadOfTheKeyboard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val version = KeysConfigHelper.configVersion.value
        runBlocking { prewarmRimeEngine(activity) }
        assertTrue(RimeEngine.isInitialized())
        assertTrue(RimeEngine.getInstance().getAvailableSchemas().isNotEmpty())
        assertTrue(File(activity.filesDir, "rime/default.yaml").isFile)
        assertTrue(KeysConfigHelper.configVersion.value > version)
    }
}
