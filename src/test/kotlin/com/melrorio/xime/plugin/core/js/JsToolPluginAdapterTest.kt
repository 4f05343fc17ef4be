/*
 * Drives JS tool plugins through the ToolPlugin interface the way the input method's tool panel
 * does: feed input, fire an action, then poll the panel state until loading ends. One test checks
 * the result items and the select field, one checks that a tool without a panel function gives
 * null state, and one uses ServiceHarness to check that a throwing action still ends the service's
 * loading flag and logs a script error.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.XimeApplication
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.melrorio.xime.plugin.core.api.ToolPlugin
import com.melrorio.xime.plugin.core.config.UiNodeType
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.plugin.reloadExtensions
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JsToolPluginAdapterTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as XimeApplication

    /**
     * The script keeps input, result and a pending counter; generate sets pending to 2, so the
     * next two panel calls report loading and the third returns the result, which the poll count
     * in the first test relies on.
     */
    private val script = """
        let input = '', result = null, pending = 0;
        globalThis.plugin = { tool: {
          panel: (text) => pending > 0
            ? (pending--, { loading: true, items: [], inputText: input })
            : { loading: false, inputText: input,
                fields: [{ type: 'select', key: 'style', label: 'Style', options: ['upper', 'lower'] }],
                items: result ? [{ label: result, description: 'from ' + input }] : [] },
          onInput: (key, value) => { if (key === '') input = value; },
          onAction: async (action) => { if (action === 'generate') { result = input.toUpperCase(); pending = 2; } },
        } };
    """.trimIndent()

    @Test
    fun toolPluginRunsFromTheToolPanelPath() = runBlocking {
        val pkg = TestPlugins.write(tmp.newFolder("tool"), TestPlugins.manifest("org.test.upper", "tool"), script)
        PluginManager.installPlugin(pkg).getOrThrow()
        SettingsPreferences.setPluginEnabled(app, "org.test.upper", true)
        // Enabling only writes the setting; reloadExtensions starts the plugin, and
        // ExtensionManager may list it only later, hence the await below.
        reloadExtensions()

        // As the input method's tool panel drives it: input, then "generate", then poll the
        // panel until it stops loading.
        val plugin = TestPlugins.await { ExtensionManager.getPluginById("org.test.upper") } as ToolPlugin
        plugin.onPanelInput("", "hello")
        plugin.onPanelAction("generate")
        var polls = 0
        var state: ToolPlugin.PanelState
        do {
            state = plugin.getPanelState("hello")!!
            polls++
        } while (state.loading)
        // Trace: pending is 2 after generate, so polls 1 and 2 take the loading branch and bring
        // it to 1 and then 0; poll 3 sees 0 and returns loading false, giving 3.
        assertEquals(3, polls)
        assertEquals(listOf(PluginResultItem(label = "HELLO", description = "from hello")), state.items)
        assertEquals("hello", state.inputText)
        val field = state.fields.single()
        assertEquals(UiNodeType.SELECT, field.type)
        assertEquals(listOf("upper", "lower"), field.options)
    }

    @Test
    fun toolWithoutAPanelGivesNoState() = runBlocking {
        val pkg = TestPlugins.write(tmp.newFolder("none"), TestPlugins.manifest("org.test.none", "tool"), "globalThis.plugin = { tool: {} };")
        PluginManager.installPlugin(pkg).getOrThrow()
        // The launch result is not checked; the cast on the next line fails the test if no
        // instance was made.
        PluginManager.launchPlugin("org.test.none")
        val plugin = PluginManager.getPluginInstance("org.test.none") as ToolPlugin
        assertNull(plugin.getPanelState("x"))
    }

    @Test
    fun aGenerationThatThrowsEndsThePanelsProgress() {
        // ServiceHarness gives a running input service whose uiState the panel calls update; the
        // plugin is set up inside runBlocking, while the waits below go through the harness.
        val h = ServiceHarness()
        runBlocking {
            // Its panel opens once; afterwards the panel, the input and the action all throw.
            val script = """
                let opened = false;
                const offline = () => { throw new Error('offline'); };
                globalThis.plugin = { tool: {
                  panel: () => { if (opened) offline(); opened = true; return { items: ['x'] }; },
                  onInput: offline, onAction: async () => offline(),
                } };
            """.trimIndent()
            PluginManager.installPlugin(TestPlugins.write(tmp.newFolder("failing"), TestPlugins.manifest("org.test.failing", "tool"), script)).getOrThrow()
            SettingsPreferences.setPluginEnabled(h.service, "org.test.failing", true)
            PluginManager.launchPlugin("org.test.failing")
        }
        // This waits until the enabled plugin is listed as a ToolPlugin before the panel is opened
        // for it.
        h.awaitUntil("tool plugin") { ExtensionManager.getPluginById("org.test.failing") is ToolPlugin }
        val ui = h.service.uiState
        h.service.openToolPanel("org.test.failing", "Failing", "hi")
        // The first panel call succeeds because opened is still false, so this wait covers a
        // normal load; every later panel call throws.
        h.awaitUntil("panel loaded") { !ui.value.loading }

        // Here onAction throws, and any later panel call throws as well, yet loading has to return
        // to false; the last error logged for the id is then a script error.
        h.service.onToolPanelAction("generate")
        h.awaitUntil("generation ended") { !ui.value.loading }
        assertEquals(ErrorCategory.SCRIPT_ERROR, PluginErrorLog.getErrors("org.test.failing").last().category)
    }
}
