/*
 * Drives the grammar model parameter screen through the settings UI and checks what it stores.
 * Each test first writes a 16-byte zh-hans-t-essay-bgc.gram into the Rime directory, then taps
 * 文本纠错 and the grammar model entries to reach that model's fields. Saved values land as JSON under
 * "profiles" in the "gram_model" preferences, keyed by the model's name. When that model is the
 * active_language and rime_ice is enabled, they also go into rime_ice.custom.yaml.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import com.melrorio.xime.settings.SchemaManager
import com.ximegboard.R
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class GrammarSettingsTest {
    /**
     * The Robolectric application whose Rime directory and preferences the tests set up and read
     * back.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun grammarParametersChangedOnScreenAreSavedForTheirModel() {
        // The model's name, the file name without .gram, is what the screen lists and what the
        // saved profile is keyed by.
        File(SchemaManager.getRimeDir(app).apply { mkdirs() }, "zh-hans-t-essay-bgc.gram").writeBytes(ByteArray(16))
        val screen = SettingsScreenDriver()
        screen.tap("文本纠错")
        screen.tap(tr(R.string.s_yufamoxing_shuoming))
        screen.tap(tr(R.string.s_yufamoxing_canshu))
        screen.waitFor("zh-hans-t-essay-bgc")
        // The penalties' range shows under their fields.
        screen.waitFor(tr(R.string.s_shuzhi_fanwei, "-40", "0"))
        // Typed above the 1 to 8 range on purpose, so the clamp can be checked below.
        screen.typeInto(tr(R.string.s_zuida_shangwen_changdu), "12")
        screen.typeInto(tr(R.string.s_zuhe_chengfa), "-7.5")
        screen.tap(tr(R.string.s_baocun))

        // Back on the model list, whose summary reads the saved values; the length is kept within 1 to 8.
        screen.waitFor(tr(arrayOf<Any?>(8, "-7.5", "-12"), R.string.s_yufamoxing_canshu_zhaiyao))
        val saved = JSONObject(app.getSharedPreferences("gram_model", Context.MODE_PRIVATE).getString("profiles", "{}")!!)
            .getJSONObject("zh-hans-t-essay-bgc")
        // 12 entered, 8 stored: the clamp reaches the saved profile, not only the summary.
        assertEquals(8, saved.getInt("collocationMaxLength"))
        // -7.5 lies within -40 to 0, so it is stored unchanged; the 0.0 delta asks for exact
        // equality.
        assertEquals(-7.5, saved.getDouble("collocationPenalty"), 0.0)
    }

    @Test
    fun parametersSavedForTheModelInUseGoIntoTheSchemasPatch() {
        File(SchemaManager.getRimeDir(app).apply { mkdirs() }, "zh-hans-t-essay-bgc.gram").writeBytes(ByteArray(16))
        // Marks this model as the one in use, the case the test's name puts on writing the patch.
        app.getSharedPreferences("gram_model", Context.MODE_PRIVATE).edit().putString("active_language", "zh-hans-t-essay-bgc").commit()
        // With rime_ice enabled, its custom patch is the file the saved parameters are expected
        // in.
        SchemaManager.setEnabledSchemas(app, listOf("rime_ice"))
        // The user's own patch, its header with a comment after it, as YAML allows.
        val patch = File(SchemaManager.getRimeDir(app), "rime_ice.custom.yaml").apply { writeText("patch: # mine\n  menu/page_size: 9\n") }
        val screen = SettingsScreenDriver()
        screen.tap("文本纠错")
        screen.tap(tr(R.string.s_yufamoxing_shuoming))
        screen.tap(tr(R.string.s_yufamoxing_canshu))
        screen.typeInto(tr(R.string.s_zuida_shangwen_changdu), "6")
        screen.tap(tr(R.string.s_baocun))

        // Polls the file until the written line appears instead of reading it once right after the
        // tap.
        screen.waitUntil { "'grammar/collocation_max_length': 6" in patch.readText() }
        // Under the user's patch: a second patch node would replace it (librime keeps the last).
        assertEquals(listOf("patch: # mine", "  menu/page_size: 9", "  'grammar/language': 'zh-hans-t-essay-bgc'"), patch.readLines().take(3))
    }

    @Test
    fun aPenaltyLeftHalfTypedIsNotSaved() {
        File(SchemaManager.getRimeDir(app).apply { mkdirs() }, "zh-hans-t-essay-bgc.gram").writeBytes(ByteArray(16))
        val screen = SettingsScreenDriver()
        screen.tap("文本纠错")
        screen.tap(tr(R.string.s_yufamoxing_shuoming))
        screen.tap(tr(R.string.s_yufamoxing_canshu))
        screen.waitFor("zh-hans-t-essay-bgc")
        // A negative penalty as it stands while typed: its sign alone.
        screen.typeInto(tr(R.string.s_zuhe_chengfa), "-")
        screen.tap(tr(R.string.s_baocun))

        screen.waitFor(tr(R.string.s_zuhe_chengfa))
        // Null rather than "{}": nothing at all was written under profiles, so the lone sign was
        // not stored as any value.
        assertEquals(null, app.getSharedPreferences("gram_model", Context.MODE_PRIVATE).getString("profiles", null))
    }
}
