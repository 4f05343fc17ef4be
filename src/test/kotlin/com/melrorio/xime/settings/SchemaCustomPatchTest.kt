/*
 * Drives SchemaCustomPatch against rime_ice.custom.yaml, both by direct calls and by toggling
 * switches on the settings screen through SettingsScreenDriver. Each check compares the whole file
 * text, so any change in quoting, indent or entry order written by the patch code breaks these
 * tests.
 */
package com.melrorio.xime.settings

import com.melrorio.xime.ui.settings.SettingsScreenDriver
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
@Config(qualifiers = "w411dp-h4000dp")
class SchemaCustomPatchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance per test, so the folder is made again before each test.
     */
    private val rime = SchemaManager.getRimeDir(app).also { it.mkdirs() }

    private fun custom() = File(rime, "rime_ice.custom.yaml").readText()

    @Test
    fun fuzzyPinyinRulesAreWrittenIntoTheSchemaPatch() {
        // Each key yields two derive rules, one per direction: n_l gives l to n and n to l, and
        // an_ang gives ang to an and an to ang.
        SchemaCustomPatch.applyFuzzyPinyin(app, "rime_ice", setOf("n_l", "an_ang"))
        assertEquals(
            "patch:\n  \"speller/algebra/+\":\n    - \"derive/^l/n/\"\n    - \"derive/^n/l/\"\n" +
                "    - \"derive/ang\$/an/\"\n    - \"derive/an\$/ang/\"\n",
            custom(),
        )
        assertEquals(setOf("n_l", "an_ang"), SchemaCustomPatch.enabledFuzzyPinyin(app, "rime_ice"))

        // With no key left and nothing else in the patch, the file is removed rather than left
        // holding an empty patch.
        SchemaCustomPatch.applyFuzzyPinyin(app, "rime_ice", emptySet())
        assertFalse(File(rime, "rime_ice.custom.yaml").exists())
    }

    @Test
    fun doublePinyinTakesTheLayoutSchemasSpellingAndSemicolonJoinsTheAlphabet() {
        File(rime, "double_pinyin_mspy.schema.yaml").writeText(
            "schema:\n  schema_id: double_pinyin_mspy\nspeller:\n  alphabet: zyxwvutsrqponmlkjihgfedcba;\n  algebra:\n" +
                "    - erase/^xx\$/\n    - xform/ing\$/;/   # ing on the semicolon key\n\ntranslator:\n  dictionary: rime_ice\n",
        )
        // The alphabet's own comment, as librime's 智能 ABC 双拼 schema writes it, is none of its keys.
        File(rime, "rime_ice.schema.yaml").writeText("schema:\n  schema_id: rime_ice\nspeller:\n  alphabet: zyxwvutsrqponmlkjihgfedcba  # backwards\n")
        SchemaCustomPatch.applyFuzzyPinyin(app, "rime_ice", setOf("zh_z"))

        // The layout schema's speller/algebra rules are copied without their trailing comment into
        // an overwrite "speller/algebra" key, while the fuzzy "/+" rules stay.
        assertTrue(SchemaCustomPatch.applyDoublePinyin(app, "rime_ice", "double_pinyin_mspy"))
        // Adds "speller/alphabet" ending in ";" and "speller/initials" holding the same letters
        // without it.
        SchemaCustomPatch.applySemicolonKey(app, "rime_ice", true)
        assertEquals(
            "patch:\n  \"speller/algebra/+\":\n    - \"derive/^([zcs])h/\$1/\"\n    - \"derive/^([zcs])([^h])/\$1h\$2/\"\n" +
                "  \"speller/algebra\":\n    - \"erase/^xx\$/\"\n    - \"xform/ing\$/;/\"\n" +
                "  \"speller/alphabet\": \"zyxwvutsrqponmlkjihgfedcba;\"\n  \"speller/initials\": \"zyxwvutsrqponmlkjihgfedcba\"\n",
            custom(),
        )

        SchemaCustomPatch.applySemicolonKey(app, "rime_ice", false)
        assertTrue(SchemaCustomPatch.applyDoublePinyin(app, "rime_ice", null))
        assertEquals(setOf("zh_z"), SchemaCustomPatch.enabledFuzzyPinyin(app, "rime_ice"))
        // The closing quote makes this match only the overwrite key, not the fuzzy
        // "speller/algebra/+" entry that must stay.
        assertFalse(custom().contains("speller/algebra\"") || custom().contains("speller/initials"))
        // Returns false when no schema file exists for the layout id.
        assertFalse(SchemaCustomPatch.applyDoublePinyin(app, "rime_ice", "double_pinyin_missing"))
        // An alphabet ending in a backslash, as librime's terra_pinyin writes it, is written as YAML reads it back.
        File(rime, "rime_ice.schema.yaml").writeText("schema:\n  schema_id: rime_ice\nspeller:\n  alphabet: 'zyxwvutsrqponmlkjihgfedcba-;/<,>\\'\n")
        SchemaCustomPatch.applySemicolonKey(app, "rime_ice", true)
        // The single-quoted YAML value ends in one literal backslash, which the double-quoted
        // output escapes as two. The value already holds ";", and no second one is appended.
        assertTrue(custom(), "  \"speller/alphabet\": \"zyxwvutsrqponmlkjihgfedcba-;/<,>\\\\\"\n" in custom())
    }

    @Test
    fun aFuzzyPinyinSwitchKeepsTheUsersOwnPatchEntriesTheirNestingAndComments() {
        val own = "# 雾凇拼音的自定义\ncustomization:\n  generator: \"Rime::SwitcherSettings\"\npatch:\n  # 开机即英文\n  switches:\n    - name: ascii_mode\n      reset: 1\n      states: [\"中\", \"A\"]\n  menu:\n    page_size: 7  # 每页七个\n"
        File(rime, "rime_ice.custom.yaml").writeText(own)
        val screen = SettingsScreenDriver()
        screen.tap("输入引擎")
        screen.tap("模糊音")
        screen.toggle("n / l")
        screen.waitUntil { "derive" in custom() }
        // The user's text must survive byte for byte, with the new block appended after the last
        // line of their patch.
        assertEquals(own + "  \"speller/algebra/+\":\n    - \"derive/^l/n/\"\n    - \"derive/^n/l/\"\n", custom())
    }

    @Test
    fun aFuzzyPinyinSwitchTakesTheUsersOwnAlgebraEntryAsItsOwnHoweverQuotedOrCommented() {
        // An unquoted key, a single-quoted rule and comments after the rules, as Rime guides write them; the rules at the key's own indent, one commented out between them.
        File(rime, "rime_ice.custom.yaml").writeText("patch:\n  speller/algebra/+:\n  - 'derive/^l/n/'  # l => n\n  # - derive/^z/zh/\n  - derive/^n/l/  # n => l\n")
        val screen = SettingsScreenDriver()
        screen.tap("输入引擎")
        screen.tap("模糊音")
        screen.toggle("an / ang")
        screen.waitUntil { "ang" in custom() }
        // The user's entry is taken over. Its n/l rules are rewritten quoted at a four-space
        // indent, its comments and the commented-out rule are dropped, and the an/ang pair follows
        // them.
        assertEquals(
            "patch:\n  \"speller/algebra/+\":\n    - \"derive/^l/n/\"\n    - \"derive/^n/l/\"\n" +
                "    - \"derive/ang\$/an/\"\n    - \"derive/an\$/ang/\"\n",
            custom(),
        )
    }
}
