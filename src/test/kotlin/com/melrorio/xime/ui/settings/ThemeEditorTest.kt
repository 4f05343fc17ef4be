package com.melrorio.xime.ui.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import com.melrorio.xime.compat.collect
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
        steps.tap(tr(R.string.theme_field_keyboard_bg))
        steps.shownWhen { "确定" in it }
        // The picker's one text field, the hex, takes the new colour as typed.
        val field = steps.roots.firstNotNullOf { root -> root.semanticsOwner.getAllSemanticsNodes(false).firstOrNull { SemanticsActions.SetText in it.config } }
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("#123456"))
        steps.tap("确定")
        steps.tap("保存并应用")
        steps.shownWhen { "已保存并应用" in it }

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
}
