package com.melrorio.xime.ui.settings

import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.reloadExtensions
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ClipboardSyncSettingsTest {
    @Test
    fun syncSwitchedOnAndTheServicePickedOnScreenAreStored() {
        val steps = SettingsSteps()
        val pkg = TestPlugins.write(
            File(steps.activity.cacheDir, "cloud-clip"), TestPlugins.manifest("cloud-clip", "clipboard_sync"), "",
        )
        runBlocking {
            PluginManager.installPlugin(pkg).getOrThrow()
            reloadExtensions()
        }

        steps.tap(tr(R.string.s_jiantieban))
        steps.tap(tr(R.string.s_jiantiebantongbu))
        steps.tap(tr(R.string.s_xuanze))
        steps.tap("cloud-clip")
        steps.shownWhen { tr(R.string.s_xuanzetongbufuwu) !in it }

        assertTrue(SettingsPreferences.isClipboardSyncEnabled(steps.activity))
        assertEquals("cloud-clip", SettingsPreferences.getClipboardSyncPluginId(steps.activity))
    }
}
