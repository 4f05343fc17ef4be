/*
 * Checks host functions a JS plugin reaches through its runtime: gzip and gunzip round trips, the
 * error result for input that is not gzip, listing files in the plugin's own folder, and copying
 * text to the clipboard. The test writes a package with TestPlugins, installs and launches it
 * through PluginManager, then calls the script's functions by name through the adapter's runtime
 * and compares what they return.
 */
package com.melrorio.xime.plugin.core.js

import android.content.ClipboardManager
import android.os.Looper
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JsScriptRuntimeTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun pluginCompressesDataAndListsItsOwnFiles() = runBlocking {
        val script = """
            globalThis.plugin = {
              roundTrip: async (text) => {
                const packed = await host.gzip(text);
                const unpacked = await host.gunzip(packed.value);
                return { bytes: packed.value instanceof Uint8Array, back: decodeURIComponent(escape(String.fromCharCode(...unpacked.value))) };
              },
              gunzipJunk: () => host.gunzip('not gzip'),
              files: (dir) => host.resources.list(dir),
              copy: (text) => host.clipboard.copy(text),
            };
        """.trimIndent()
        val pkg = TestPlugins.write(tmp.newFolder("gz"), TestPlugins.manifest("org.test.gz", "tool"), script)
        // The files are written b first, then a, so the expected a.txt, b.txt listing is not just
        // the order they were written in.
        File(pkg, "data").mkdir()
        File(pkg, "data/b.txt").writeText("b")
        File(pkg, "data/a.txt").writeText("a")
        PluginManager.installPlugin(pkg).getOrThrow()
        check(PluginManager.launchPlugin("org.test.gz"))
        // The cast to JsPluginAdapter gives access to runtime.call, which runs a function of
        // globalThis.plugin by name and returns its result as Kotlin maps, lists and strings.
        val runtime = (PluginManager.getPluginInstance("org.test.gz") as JsPluginAdapter).runtime

        assertEquals(mapOf("bytes" to true, "back" to "hello 😀 hello"), runtime.call("roundTrip", "hello 😀 hello"))
        // A failing host call hands the script a map with ok false, an error code and a message;
        // the script returns that map, so nothing is thrown into the script here.
        assertEquals(mapOf("ok" to false, "code" to "E_IO", "error" to "解压失败（数据非法）"), runtime.call("gunzipJunk"))
        assertEquals(mapOf("ok" to true, "value" to listOf("a.txt", "b.txt")), runtime.call("files", "data"))
        // Nothing outside the plugin's own folder is listed.
        assertEquals(mapOf("ok" to true, "value" to emptyList<String>()), runtime.call("files", "../.."))
        // A text the plugin copies keeps its emoji.
        runtime.call("copy", "hi 😀 there")
        // Draining the main looper runs any work the copy posted there before the clip is read.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        assertEquals("hi 😀 there", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }
}
