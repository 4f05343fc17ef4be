/*
 * Starts the input service through ServiceHarness under various saved settings and Rime user
 * files, then checks the state the engine and keyboard end up in. The cases cover the handwriting
 * keyboard and its model move, ASCII mode, schema fallback, per-schema page size, the deploy of
 * broken, duplicate or hash-led files, and window insets. Most tests prepare preferences or files
 * before building the harness, since the harness starts the service as it is built unless start =
 * false is passed.
 */
package com.melrorio.xime.service

import android.content.res.Configuration
import android.graphics.Insets
import android.view.WindowInsets
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class EngineStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aSavedHandwritingSchemaShowsTheHandwritingKeyboardOnceItsModelIsThere() {
        // The model as an earlier version kept it, in files/ochwpro.
        val legacy = File(app.filesDir, "ochwpro").apply { mkdirs() }
        File(legacy, "ochwpro.onnx").writeText("model")
        File(legacy, "char_index.json").writeText("[]")
        SettingsPreferences.setCurrentSchema(app, "handwriting")
        // The harness is built unstarted so switchMain(0) can set the full keyboard first;
        // starting must then move it to Main(2) once the model is found.
        val h = ServiceHarness(start = false)
        h.service.keyboardViewModel.switchMain(0)
        h.start()
        h.settle()

        assertEquals(KeyboardPage.Main(2), h.service.keyboardViewModel.page.value)
        // Starting moves the model from files/ochwpro to files/models/ochwpro and removes the old
        // folder.
        assertTrue(File(app.filesDir, "models/ochwpro/ochwpro.onnx").isFile)
        assertFalse(legacy.exists())
        // Rime keeps a schema of its own and the saved choice stays handwriting.
        assertEquals("handwriting", SettingsPreferences.getCurrentSchema(app))
        assertTrue(h.service.rimeEngine.getCurrentSchema().isNotEmpty())
    }

    @Test
    fun withoutItsModelTheFullKeyboardStays() {
        SettingsPreferences.setCurrentSchema(app, "handwriting")
        val h = ServiceHarness()
        h.settle()
        assertEquals(KeyboardPage.Main(0), h.service.keyboardViewModel.page.value)
    }

    @Test
    fun theAsciiModeTheSchemaWasLeftInComesBackOnTheKeyboardToo() {
        // The key's suffix is the schema id rime_ice, which the engine starts in; the keyboard has
        // to follow the engine into the English layout.
        SettingsPreferences.getPrefsPublic(app).edit().putBoolean("ascii_mode_rime_ice", true).commit()
        val h = ServiceHarness()
        assertTrue(h.service.rimeEngine.isAsciiMode)
        assertEquals(KeyboardLayoutState.English, h.service.keyboardViewModel.keyboardState.value)
    }

    @Test
    fun aSchemaFileThatDoesNotParseLeavesTheOtherSchemasTyping() {
        // An imported schema with a YAML error (an unclosed list): librime's deploy fails it alone and the others type.
        File(SchemaManager.getRimeDir(app).apply { mkdirs() }, "broken.schema.yaml")
            .writeText("schema:\n  schema_id: broken\nengine:\n  processors: [speller, express_editor\n")
        val h = ServiceHarness()
        h.type("nihao")
        assertEquals("你好", h.candidates.first())
    }

    @Test
    fun ofTwoSchemaFilesNamingOneIdTheFileNamedByTheIdTypes() {
        // A copy of 雾凇 under another file name: librime deploys a listed id only from <id>.schema.yaml.
        val rimeDir = SchemaManager.getRimeDir(app).apply { mkdirs() }
        // This file claims the id rime_ice and points at a one-word moon dictionary that would
        // give 泥 for nihao; 你好 coming first shows the regular rime_ice file was the one deployed.
        File(rimeDir, "rime_ice_copy.schema.yaml").writeText("schema:\n  schema_id: rime_ice\n  name: 副本\ntranslator:\n  dictionary: moon\n")
        File(rimeDir, "moon.dict.yaml").writeText("name: moon\nversion: \"2\"\n...\n泥\tni hao\t10\n")
        val h = ServiceHarness()
        h.type("nihao")
        assertEquals("你好", h.candidates.first())
    }

    @Test
    fun aDictionaryWordStartingWithHashAfterRimesNoCommentLineIsOffered() {
        SettingsPreferences.setCurrentSchema(app, "moon")
        // As librime's deploy reads a dict.yaml body: after a "# no comment" line, a line starting with '#' is an entry too.
        val rimeDir = SchemaManager.getRimeDir(app).apply { mkdirs() }
        // Three files: a moon schema, its dictionary whose body opens with the no-comment line,
        // and a list that makes moon the only schema.
        mapOf(
            "moon.schema.yaml" to "schema:\n  schema_id: moon\n  name: 月\ntranslator:\n  dictionary: moon\n",
            "moon.dict.yaml" to "name: moon\nversion: \"2\"\n...\n# no comment\n#月\tyue\t20\n月\tyue\t10\n",
            "default.custom.yaml" to "patch:\n  schema_list:\n    - schema: moon\n",
        ).forEach { (name, text) -> File(rimeDir, name).writeText(text) }
        // #月 has weight 20 against 10 for 月, so it comes first once it is read as an entry.
        assertEquals("#月", ServiceHarness().apply { type("yue") }.candidates.first())
    }

    @Test
    fun aSavedSchemaLeftOffTheListButStillCompiledIsSwitchedToAndTypes() {
        // 九键 compiled by an earlier deploy, then left off the list by the user's default.custom.yaml.
        val rimeDir = SchemaManager.getRimeDir(app)
        // Only the compiled copy under build/ exists, made from the bundled asset; the list names
        // rime_ice alone, yet the saved t9 must still be selected and type.
        File(rimeDir, "build").mkdirs()
        File(rimeDir, "build/t9.schema.yaml").writeText(app.assets.open("rime/t9.schema.yaml").use { it.readBytes().decodeToString() })
        File(rimeDir, "default.custom.yaml").writeText("patch:\n  schema_list:\n    - schema: rime_ice\n")
        SettingsPreferences.setCurrentSchema(app, "t9")
        val h = ServiceHarness()
        assertEquals("t9", h.service.rimeEngine.getCurrentSchema())
        h.type("64426")
        assertEquals("你好", h.candidates.first())
    }

    @Test
    fun aSavedT9SchemaStartsOnItsPad() {
        SettingsPreferences.setCurrentSchema(app, "t9")
        val h = ServiceHarness()
        h.settle()
        assertEquals("t9", h.service.rimeEngine.getCurrentSchema())
        assertEquals(KeyboardLayoutState.T9Pinyin, h.service.keyboardViewModel.keyboardState.value)
    }

    @Test
    fun aSchemaSwitchedToTakesThePageSizeSavedForIt() {
        // page_size_t9 holds the page size for t9 alone; switching to t9 must apply it, so 744
        // shows only 2 candidates.
        SettingsPreferences.getPrefsPublic(app).edit().putInt("page_size_t9", 2).commit()
        val h = ServiceHarness()
        h.service.switchSchema("t9")
        h.type("744")
        assertEquals(2, h.candidates.size)
    }

    @Test
    fun anUnknownSavedSchemaFallsBackToTheFirstAndTheSavedPageSizeApplies() {
        SettingsPreferences.setCurrentSchema(app, "gone")
        // Here the plain page_size key applies to the fallback schema; 2 candidates with a next
        // page shows shi has more than two.
        SettingsPreferences.getPrefsPublic(app).edit().putInt("page_size", 2).commit()
        val h = ServiceHarness()
        val first = h.service.rimeEngine.getAvailableSchemas().first()
        // The unknown saved id is replaced by the first available schema, both in the engine and
        // in the setting.
        assertEquals(first, h.service.rimeEngine.getCurrentSchema())
        assertEquals(first, SettingsPreferences.getCurrentSchema(app))
        h.type("shi")
        assertEquals(2, h.candidates.size)
        assertTrue(h.service.candidateState.value.hasNextPage)
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    fun theInputViewKeepsItsWindowInsets() {
        val h = ServiceHarness()
        val view = h.service.onCreateInputView()
        // Navigation bar at 96 right and 48 bottom, cutout at 80 left; the service keeps 48 as the
        // bottom inset and the horizontal pair as left 80 and right 96.
        val insets = WindowInsets.Builder()
            .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 96, 48))
            .setInsets(WindowInsets.Type.displayCutout(), Insets.of(80, 0, 0, 0))
            .build()
        view.dispatchApplyWindowInsets(insets)
        assertEquals(48, h.service.bottomInsetPxState.value)
        assertEquals(80 to 96, h.service.horizontalInsetPxState.value)
        // The @Config qualifiers make the device landscape, and this checks that they took effect.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, h.service.resources.configuration.orientation)
    }
}
