package com.melrorio.xime.ui.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import com.melrorio.xime.compat.collect
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ThemeEditorTest {
    @Test
    fun customSchemeEditedByHexSavedAppliedAndDeleted() {
        val steps = SettingsSteps()
        val context = steps.activity
        steps.tap("主题")
        steps.tap(tr(R.string.s_dianjipeiseyulanwanzhengjianpa_7949f))
        // Nothing saved yet: the editor offers the presets to start from.
        steps.tap("iPhone")
        saveColour(steps, tr(R.string.theme_field_keyboard_bg), "#123456")

        val saved = StorageStats.load(context).single()
        assertEquals("#123456", saved.light.keyboardBackground)
        assertEquals(saved.id, SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = false))
        assertEquals(saved.id, SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = true))
        // What the keyboard draws on its next start.
        assertEquals(Color(0xFF123456), KeyboardThemes.getThemeById(saved.id).keyboardBgLight)
        assertTrue(tr(R.string.s_dangqian) in steps.shownWhen { saved.name in it })

        // Back on the theme screen the applied scheme is the picked theme; then into the editor again.
        steps.tap("返回")
        steps.shownWhen { "微信" in it }
        fun picked(node: SemanticsNode): List<String> =
            if (node.config.getOrNull(SemanticsProperties.Selected) == true) mutableListOf<String>().also { collect(node, it) }
            else node.children.flatMap { picked(it) }
        val pickedRows = steps.roots.flatMap { picked(it.semanticsOwner.unmergedRootSemanticsNode) }
        assertTrue(pickedRows.toString(), saved.name in pickedRows)
        steps.tap(tr(R.string.s_dianjipeiseyulanwanzhengjianpa_7949f))

        steps.tap("删除")
        steps.tap("删除")
        steps.shownWhen { "已删除" in it }
        assertTrue(StorageStats.load(context).isEmpty())
        assertEquals(SettingsPreferences.defaultKeyboardTheme, SettingsPreferences.getKeyboardThemeForMode(context, isDarkMode = false))
    }

    @Test
    fun aSchemeStartedFromABuiltInThemeKeepsTheFunctionKeyColourTheKeyboardDrawsForIt() {
        val steps = iPhoneSchemeSaved()
        val saved = StorageStats.load(steps.activity).single()
        // Dark iPhone draws ⌫, ↵ and space in its function key grey, not in its darker special key colour.
        assertEquals("#8A8A8A", saved.dark.functionKeyBackground)
        assertEquals(KeyboardThemes.getThemeById("iphone").functionKeyDark, KeyboardThemes.getThemeById(saved.id).specialKeyDark)
        // And the light enter key's label white on the orange key, as iPhone draws it, not in the key text's black.
        val copy = KeyboardThemes.getThemeById(saved.id)
        assertEquals(KeyboardThemes.getThemeById("iphone").accentKeyTextLight, copy.accentKeyTextLight ?: copy.keyTextLight)
    }

    /** The settings app with a scheme started from iPhone in the theme editor (主题), saved and applied. */
    private fun iPhoneSchemeSaved(): SettingsSteps {
        val steps = SettingsSteps()
        steps.tap("主题")
        steps.tap(tr(R.string.s_dianjipeiseyulanwanzhengjianpa_7949f))
        steps.tap("iPhone")
        steps.tap("保存并应用")
        steps.shownWhen { "已保存并应用" in it }
        return steps
    }

    /** Sets the editor's [field] to [hex] and saves and applies the scheme. */
    private fun saveColour(steps: SettingsSteps, field: String, hex: String) {
        steps.tap(field)
        steps.shownWhen { "确定" in it }
        // The picker's one text field, the hex, takes the new colour as typed.
        val text = steps.roots.firstNotNullOf { root -> root.semanticsOwner.getAllSemanticsNodes(false).firstOrNull { SemanticsActions.SetText in it.config } }
        text.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(hex))
        steps.tap("确定")
        steps.tap("保存并应用")
        steps.shownWhen { "已保存并应用" in it }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aKeyColourSavedForTheAppliedSchemeIsDrawnWhenTheUserComesBackToTheEditor() {
        val steps = iPhoneSchemeSaved()
        // The keyboard runs with the scheme; then its key colour is changed and saved again.
        val h = ServiceHarness()
        val keyboard = h.showInputView()
        saveColour(steps, tr(R.string.theme_field_key_bg), "#123456")
        h.startInput()
        settle()
        val root = findRoot(keyboard)!!
        fun key(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { key(it) }
            ?: node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.map { text -> text.text } == listOf("q") }
        val letter = key(root.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot
        val view = root as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Just inside the letter's box, off its glyph.
        assertEquals(0xFF123456.toInt(), bitmap.getPixel(letter.left.toInt() + 1, letter.top.toInt() + 1))
    }
}
