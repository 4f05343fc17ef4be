package com.melrorio.xime.ui.settings

import com.melrorio.xime.clipboard.resetClipboardSingletons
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
        runBlocking {
            for (id in listOf("cloud-a", "cloud-b")) {
                val pkg = TestPlugins.write(
                    File(steps.activity.cacheDir, id), TestPlugins.manifest(id, "clipboard_sync"), "globalThis.plugin = {};",
                )
                PluginManager.installPlugin(pkg).getOrThrow()
                SettingsPreferences.setPluginEnabled(steps.activity, id, true)
            }
            reloadExtensions()
        }

        steps.tap(tr(R.string.s_jiantieban))
        // The clipboard screen's sync summary leads to the sync settings.
        steps.tap(tr(R.string.s_jiantiebantongbu))
        steps.shownWhen { tr(R.string.s_tongbufuwu) in it }
        steps.tap(tr(R.string.s_jiantiebantongbu))
        // The first enabled service is in use until another is picked; the picked one shows in use.
        steps.shownWhen { "cloud-a" in it }
        steps.tap(tr(R.string.s_qiehuan))
        steps.tap("cloud-b")
        val shown = steps.shownWhen { tr(R.string.s_xuanzetongbufuwu) !in it }
        assertTrue(shown.toString(), "cloud-b" in shown && "cloud-a" !in shown)

        assertTrue(SettingsPreferences.isClipboardSyncEnabled(steps.activity))
        assertEquals("cloud-b", SettingsPreferences.getClipboardSyncPluginId(steps.activity))
    }

    @Test
    fun theClipboardScreensSyncButtonSaysASyncIsRunning() {
        resetClipboardSingletons()
        val steps = SettingsSteps()
        // A storage that takes the request and never answers: the sync round runs for as long.
        withSilentStorage(steps) {
            steps.tap(tr(R.string.s_jiantieban))
            steps.tap(tr(R.string.os_sync_now))
            val shown = steps.shownWhen { tr(R.string.storage_running) in it }
            assertTrue(shown.toString(), tr(R.string.storage_running) in shown && tr(R.string.os_sync_now) !in shown)
        }
        // The round fails once the storage is gone, past the test's end: ended so it cannot redraw in the next test's set-up.
        steps.close()
    }
}
