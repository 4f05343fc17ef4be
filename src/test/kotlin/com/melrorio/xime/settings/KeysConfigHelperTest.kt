/*
 * Checks KeysConfigHelper against keys.yaml files loaded by prewarmRimeEngine, and runs the
 * resulting actions through KeyActionRegistry on a ServiceHarness. One test covers presets,
 * long-press lists and unknown actions. Another covers a broken file compared with a removed one.
 * A third cycles the schema key through the enabled schemas.
 */
package com.melrorio.xime.settings

import com.melrorio.xime.MainActivity
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.keyboard.KeyActionContext
import com.melrorio.xime.keyboard.KeyActionRegistry
import com.melrorio.xime.prewarmRimeEngine
import com.melrorio.xime.service.ServiceHarness
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeysConfigHelperTest {

    /**
     * keys.yaml must be written before prewarming, since that is when the engine loads it; null
     * leaves the folder as it was.
     */
    private fun startWithKeys(yaml: String?): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (yaml != null) File(SchemaManager.getRimeDir(activity).apply { mkdirs() }, "keys.yaml").writeText(yaml)
        runBlocking { prewarmRimeEngine(activity) }
        return activity
    }

    /**
     * The first registered handler with the same action is invoked with the action's value; settle
     * lets its effects reach the editor before the assertions run.
     */
    private fun run(h: ServiceHarness, action: KeyAction) {
        val handler = KeyActionRegistry.byId.values.first { it.action == action.action }
        handler.execute.invoke(KeyActionContext(h.service), action.value)
        h.settle()
    }

    @Test
    fun aKeyConfigsGesturesRunTheirActionsOnTheService() {
        // The YAML covers a preset reached through use, plain and labelled long-press values, an
        // empty label, an out-of-range default_index and an unknown action.
        startWithKeys(
            """
            presets:
              wipe: { action: clear_all }
            keys:
              Q:
                swipe_up: { action: commit, value: "1" }
                swipe_down: { use: wipe }
                swipe_left: { action: undo_clear }
                long_press: { values: ["q", { label: "@star", value: "*" }, { label: "" }], default_index: 9 }
                tap: { action: no_such_action }
            """.trimIndent(),
        )
        val binding = KeysConfigHelper.getKeyGesture("q", isEnglish = false)!!
        // The unknown action is kept as a binding with a null action rather than failing the whole
        // file.
        assertNull(binding.tap!!.action)
        val longPress = binding.longPress!!
        // The entry with an empty label is dropped, and the "@star" label is shown by its value
        // "*".
        assertEquals(listOf("q", "*"), KeysConfigHelper.longPressDisplayItems(longPress))
        // 9 lies beyond the three listed values and is expected to become 2, the last of their
        // indices.
        assertEquals(2, longPress.defaultIndex)
        assertEquals("star", KeysConfigHelper.longPressActionMap(longPress).getValue("*").icon)

        val h = ServiceHarness()
        run(h, binding.swipeUp!!)
        run(h, binding.swipeUp!!)
        // Committing "1" twice gives "11"; the wipe preset's clear_all then empties it, and
        // undo_clear brings "11" back.
        assertEquals("11", h.editor.text)
        run(h, binding.swipeDown!!)
        assertEquals("", h.editor.text)
        run(h, binding.swipeLeft!!)
        assertEquals("11", h.editor.text)
    }

    @Test
    fun aBrokenConfigGivesTheBuiltInDefaultsAndNoneTheShippedOne() {
        val activity = startWithKeys("keys: [unclosed")
        // The broken file falls back to the built-in T9 right column, with no number panel.
        assertEquals(listOf("delete", "clear", "enter"), KeysConfigHelper.keyboardT9Config.layout.right)
        assertNull(KeysConfigHelper._panelLayouts["number"])

        File(SchemaManager.getRimeDir(activity), "keys.yaml").delete()
        runBlocking { prewarmRimeEngine(activity) }
        assertEquals("1", KeysConfigHelper.config.swipeUp["q"])
        // With keys.yaml removed and the engine prewarmed again, the q swipe-up and the number
        // panel's middle row are expected.
        assertEquals(listOf("4", "5", "6"), KeysConfigHelper._panelLayouts.getValue("number").rows[1])
    }

    @Test
    fun theSchemaKeyActionCyclesThroughTheEnabledSchemas() {
        val h = ServiceHarness()
        val first = h.service.uiState.value.currentSchemaId
        val ids = h.service.uiState.value.schemas.map { it.schemaId }
        // Exactly these two schemas are expected to be enabled.
        assertEquals(listOf("rime_ice", "t9"), ids)
        run(h, KeyAction(GestureAction.CYCLE_SCHEMA))
        // Cycling moves to the next id and wraps from the last to the first.
        assertEquals(ids[(ids.indexOf(first) + 1) % ids.size], h.service.uiState.value.currentSchemaId)
    }
}
