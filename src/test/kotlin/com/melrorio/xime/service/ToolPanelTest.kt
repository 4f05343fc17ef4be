/*
 * Tests the service's tool panel with a script plugin that is installed, enabled and launched in
 * the plugin runtime. The script answers a preview row and a prefill built from the panel's text.
 * After a 'generate' action it answers loading once, then the upper-cased input. Each test starts
 * a harness, opens the panel and waits on the service's ui state. The second test checks that late
 * rows from an earlier request, or rows that arrive after the panel closes, change nothing.
 */
package com.melrorio.xime.service

import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.melrorio.xime.plugin.core.api.ToolPlugin
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolPanelTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Upper-cases the panel's text; a generation answers "still working" once before its rows. */
    private val upper = """
        let input = '', step = 0;
        globalThis.plugin = { tool: {
          panel: (text) => step === 1 ? (step = 2, { loading: true })
            : step === 2 ? { items: [input.toUpperCase()] }
            : { items: ['preview ' + text], inputText: text + '!' },
          onInput: (key, value) => { input = value; },
          onAction: (action) => { if (action === 'generate') step = 1; },
        } };
    """.trimIndent()

    /**
     * The panel calls below need the plugin served as a ToolPlugin, so this waits until the
     * extension manager gives it as one after the launch.
     */
    private fun startWithPlugin(): ServiceHarness {
        val h = ServiceHarness()
        runBlocking {
            val pkg = TestPlugins.write(tmp.newFolder("upper"), TestPlugins.manifest("org.test.upper", "tool"), upper)
            PluginManager.installPlugin(pkg).getOrThrow()
            SettingsPreferences.setPluginEnabled(h.service, "org.test.upper", true)
            PluginManager.launchPlugin("org.test.upper")
        }
        h.awaitUntil("tool plugin") { ExtensionManager.getPluginById("org.test.upper") is ToolPlugin }
        return h
    }

    @Test
    fun aGenerationFillsTheOpenPanelAndEnds() {
        val h = startWithPlugin()
        val ui = h.service.uiState
        h.service.openToolPanel("org.test.upper", "Upper", "hi")
        // The panel loads asynchronously, so loading false means the script's first answer came:
        // for "hi" that is the row "preview hi" and the prefill "hi!".
        h.awaitUntil("panel loaded") { !ui.value.loading }
        assertEquals(listOf("preview hi"), ui.value.items.map { it.label })
        assertEquals("hi!", ui.value.toolPanelPrefillText)

        // What is typed into the panel goes to the plugin, and the panel follows it.
        `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda0`(h.service, 4)("", "yo")
        h.awaitUntil("panel after input") { ui.value.items.firstOrNull()?.label == "preview yo" }
        assertEquals("yo!", ui.value.toolPanelPrefillText)

        // The action makes the script answer loading once before its rows, so the wait needs both
        // the generated row and loading ended.
        h.service.onToolPanelAction("generate")
        h.awaitUntil("generated rows") { ui.value.items.firstOrNull()?.label == "YO!" && !ui.value.loading }
        assertTrue(ui.value.toolPanelVisible)
        // The generation ends on the main thread after its rows (its finish): it would otherwise land in the next test's set-up.
        h.settle()
    }

    @Test
    fun rowsOfAnEarlierRequestAreDropped() {
        val h = startWithPlugin()
        val ui = h.service.uiState
        h.service.openToolPanel("org.test.upper", "Upper", "a")
        // The first request's epoch is kept so that its rows can be applied after a second request
        // has replaced it.
        val first = ui.value.toolPanelRequestEpoch
        h.awaitUntil("panel loaded") { !ui.value.loading }
        h.service.openToolPanel("org.test.upper", "Upper", "b")
        h.awaitUntil("panel reloaded") { !ui.value.loading }

        // Rows tagged with the first epoch are dropped, so the items stay the second request's.
        applyToolPanelItems(h.service, first, listOf(PluginResultItem("late")), false)
        assertEquals(listOf("preview b"), ui.value.items.map { it.label })
        h.service.closeToolPanel()
        // Once the panel is closed, state applied under a later epoch still leaves it hidden and
        // empty.
        h.service.applyToolPanelState(first + 1, ToolPlugin.PanelState(items = listOf(PluginResultItem("late"))), "b")
        assertFalse(ui.value.toolPanelVisible)
        assertTrue(ui.value.items.isEmpty())
    }
}
