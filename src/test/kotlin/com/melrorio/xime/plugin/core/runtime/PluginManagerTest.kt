/*
 * Exercises the plugin lifecycle in PluginManager: install from a folder or a zip, listing,
 * enabling through settings and reloadExtensions, calling the script, and uninstall, plus the
 * refusal of packages that break the manifest or path rules. Failures are checked both as failed
 * Results and as PluginErrorLog entries, keyed by the plugin id or, when no valid id exists, by
 * the package's file or folder name.
 */
package com.melrorio.xime.plugin.core.runtime

import com.melrorio.xime.XimeApplication
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.js.JsPluginAdapter
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.plugin.reloadExtensions
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class PluginManagerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as XimeApplication

    @Test
    fun installListEnableAndRemoveAPlugin() = runBlocking {
        val pkg = TestPlugins.write(
            tmp.newFolder("hello"),
            TestPlugins.manifest("org.test.hello", "tool"),
            "globalThis.plugin = { greet: (name) => 'hello ' + name };",
        )
        // installPlugin returns a Result whose value holds the parsed manifest; the category
        // string tool maps to PluginCategory.TOOL.
        val info = PluginManager.installPlugin(pkg).getOrThrow()
        assertEquals(PluginCategory.TOOL, info.category)
        assertEquals(listOf("org.test.hello"), PluginManager.getAllInstallPlugins().map { it.id })

        // Enabling is the setting; the reload starts every enabled plugin, and the extension
        // features see it through the instances flow the application collects.
        SettingsPreferences.setPluginEnabled(app, "org.test.hello", true)
        reloadExtensions()
        val instance = TestPlugins.await { ExtensionManager.getPluginById("org.test.hello") } as JsPluginAdapter
        assertEquals("hello you", instance.runtime.call("greet", "you"))
        // A host is granted just before uninstall so the last assertion can show that uninstall
        // clears it.
        SettingsPreferences.authorizePluginHost(app, "org.test.hello", "api.example.org")

        // Uninstall removes the package, the running instance, the enabled flag and the granted
        // hosts, each checked below.
        assertTrue(PluginManager.uninstallPlugin("org.test.hello"))
        assertTrue(PluginManager.getAllInstallPlugins().isEmpty())
        assertNull(PluginManager.getPluginInstance("org.test.hello"))
        assertFalse(SettingsPreferences.isPluginEnabled(app, "org.test.hello"))
        // The hosts granted to it go with it: a plugin installed later under its id has none.
        assertEquals(emptySet<String>(), SettingsPreferences.getPluginAuthorizedHosts(app, "org.test.hello"))
    }

    @Test
    fun disabledPluginStopsOnReload() = runBlocking {
        val pkg = TestPlugins.write(tmp.newFolder("p"), TestPlugins.manifest("org.test.p", "emoji"), "globalThis.plugin = {};")
        PluginManager.installPlugin(pkg).getOrThrow()
        SettingsPreferences.setPluginEnabled(app, "org.test.p", true)
        reloadExtensions()
        // Nothing is awaited here: the instance must exist as soon as reloadExtensions returns,
        // and be gone once the second reload runs with the flag off.
        assertTrue(PluginManager.getPluginInstance("org.test.p") != null)
        SettingsPreferences.setPluginEnabled(app, "org.test.p", false)
        reloadExtensions()
        assertNull(PluginManager.getPluginInstance("org.test.p"))
    }

    @Test
    fun zipPackageInstallsAndOneThatEscapesItsFolderIsRefused() = runBlocking {
        val good = zip("good.zip", "manifest.json" to TestPlugins.manifest("org.test.zip", "emoji"), "main.js" to "globalThis.plugin = {};")
        assertEquals("org.test.zip", PluginManager.installPlugin(good).getOrThrow().id)

        // The second entry's path climbs two levels above the unpack folder; the install must fail
        // and write nothing outside it, leaving the earlier zip as the only installed plugin.
        val evil = zip("evil.zip", "manifest.json" to TestPlugins.manifest("org.test.evil", "emoji"), "../../evil.js" to "x")
        assertTrue(PluginManager.installPlugin(evil).isFailure)
        assertFalse(File(app.filesDir, "evil.js").exists())
        assertEquals(listOf("org.test.zip"), PluginManager.getAllInstallPlugins().map { it.id })
        // With no installed id, the error is logged under the zip's file name.
        assertEquals(ErrorCategory.INSTALL_ERROR, PluginErrorLog.getErrors("evil.zip").single().category)
    }

    @Test
    fun scriptThatRegistersNoPluginIsNotStartedAndIsLoggedAsScriptError() = runBlocking {
        val pkg = TestPlugins.write(tmp.newFolder("bad"), TestPlugins.manifest("org.test.bad", "tool"), "var nothing = 1;")
        PluginManager.installPlugin(pkg).getOrThrow()
        // launchPlugin returns false when the script never sets globalThis.plugin, and no instance
        // is kept.
        assertFalse(PluginManager.launchPlugin("org.test.bad"))
        assertNull(PluginManager.getPluginInstance("org.test.bad"))
        assertEquals(ErrorCategory.SCRIPT_ERROR, PluginErrorLog.getErrors("org.test.bad").last().category)
    }

    @Test
    fun manifestsThatBreakTheRulesAreRefused() = runBlocking {
        // Each key is also the package folder's name, which is what the error log is looked up by:
        // an id shaped like a path, an unknown category, an entry outside the package, and JSON
        // that is not an object.
        val cases = mapOf(
            "id" to """{"id":"../up","category":"tool","entry":"main.js"}""",
            "category" to """{"id":"org.test.c","category":"games","entry":"main.js"}""",
            "entry" to """{"id":"org.test.e","category":"tool","entry":"../main.js"}""",
            "json" to """["not", "an", "object"]""",
        )
        for ((name, manifest) in cases) {
            val pkg = TestPlugins.write(tmp.newFolder(name), manifest, "globalThis.plugin = {};")
            val result = PluginManager.installPlugin(pkg)
            assertTrue(name, result.isFailure)
            assertEquals(name, ErrorCategory.INSTALL_ERROR, PluginErrorLog.getErrors(name).single().category)
        }
        assertTrue(PluginManager.getAllInstallPlugins().isEmpty())
        // The plugins folder must exist, and list()!! fails the test if it does not, yet hold
        // nothing after the four refusals.
        assertTrue(File(app.filesDir, "plugins").list()!!.isEmpty())
    }

    /**
     * Writes each pair as a zip entry under its path exactly as given, so a test can put ../ paths
     * into the archive.
     */
    private fun zip(name: String, vararg entries: Pair<String, String>): File {
        val file = File(tmp.root, name)
        ZipOutputStream(file.outputStream()).use { out ->
            for ((path, text) in entries) {
                out.putNextEntry(ZipEntry(path))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        return file
    }
}
