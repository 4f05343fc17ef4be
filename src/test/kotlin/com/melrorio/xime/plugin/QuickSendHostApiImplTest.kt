/*
 * Checks the quickSend host API as a JavaScript plugin sees it. list returns the clipboard
 * manager's current quick-send items as plain maps. A quick_send_changed event dispatched by
 * PluginManager reaches the plugin's onEvent, and the script keeps that event in a variable the
 * test reads back.
 */
package com.melrorio.xime.plugin

import com.melrorio.xime.XimeApplication
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.plugin.core.js.JsPluginAdapter
import com.melrorio.xime.plugin.core.js.PluginEvent
import com.melrorio.xime.plugin.core.runtime.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuickSendHostApiImplTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as XimeApplication

    @Test
    fun pluginReadsTheQuickSendListAndHearsItChange() = runBlocking {
        // onEvent stores the event name and data.count joined by a colon, so the test can read
        // both through last.
        val script = """
            let last = null;
            globalThis.plugin = {
              list: () => host.quickSend.list(),
              onEvent: (name, data) => { last = name + ':' + data.count; },
              last: () => last,
            };
        """.trimIndent()
        val pkg = TestPlugins.write(tmp.newFolder("qs"), TestPlugins.manifest("org.test.qs", "tool"), script)
        PluginManager.installPlugin(pkg).getOrThrow()
        // check throws if the plugin does not launch.
        check(PluginManager.launchPlugin("org.test.qs"))
        val runtime = (PluginManager.getPluginInstance("org.test.qs") as JsPluginAdapter).runtime

        // The clipboard history's quick-send entries, as its query emits them.
        ClipboardManager.getInstance(app)._quickSendItems.value = listOf(
            ClipboardItem(id = 7, text = "地址：中关村大街 1 号", code = "dz", timestamp = 1_000, isPinned = true, isQuickSend = true),
            ClipboardItem(id = 8, text = "tel", timestamp = 2_000, isQuickSend = true),
        )
        // The items are set on the manager's flow directly, with no database query. Ids and
        // timestamps come back as Long, a missing code as an empty string, and isPinned as false;
        // isQuickSend is not part of each map.
        assertEquals(
            listOf(
                mapOf("id" to 7L, "text" to "地址：中关村大街 1 号", "code" to "dz", "timestamp" to 1_000L, "isPinned" to true),
                mapOf("id" to 8L, "text" to "tel", "code" to "", "timestamp" to 2_000L, "isPinned" to false),
            ),
            runtime.call("list"),
        )

        // The input method tells the running plugins when the list changes.
        PluginManager.dispatchEvent(PluginEvent("quick_send_changed", mapOf("count" to 2)))
        // last stays null until onEvent runs, so the await repeats the suspending call, each time
        // inside its own runBlocking.
        assertEquals("quick_send_changed:2", TestPlugins.await { runBlocking { runtime.call("last") } })
    }
}
