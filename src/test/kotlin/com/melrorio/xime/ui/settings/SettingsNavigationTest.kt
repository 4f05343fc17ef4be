/*
 * Checks that the button on an active clipboard_sync plugin's card in plugin management opens the
 * clipboard sync settings and not the extension store. The plugin is written to the cache
 * directory, installed through PluginManager and enabled in SettingsPreferences before
 * SettingsSteps starts the activity. The activity therefore already sees the plugin as active when
 * it first shows.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.collect
import com.melrorio.xime.plugin.TestPlugins
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class SettingsNavigationTest {
    @Test
    fun theActiveClipboardSyncPluginsButtonOpensTheClipboardSyncSettings() {
        val id = "org.test.sync"
        val dir = TestPlugins.write(File(RuntimeEnvironment.getApplication().cacheDir, "sync"), TestPlugins.manifest(id, "clipboard_sync"), "globalThis.plugin = {};")
        runBlocking { PluginManager.installPlugin(dir).getOrThrow() }
        SettingsPreferences.setPluginEnabled(RuntimeEnvironment.getApplication(), id, true)
        val steps = SettingsSteps()
        steps.tap("存储位置")
        steps.tap(tr(R.string.s_chajianguanli))
        // The active plugin's card has a button labelled with its category (the heading and the card show it too).
        steps.shownWhen { "当前使用中" in it }
        // A depth-first search, parent before children, for a clickable node whose own collected
        // texts are exactly 剪贴板同步. The heading and the card also show that text alongside other
        // texts, so the exact list match singles out the button.
        fun button(node: SemanticsNode): SemanticsNode? = node.takeIf {
            it.config.getOrNull(SemanticsActions.OnClick) != null && mutableListOf<String>().also { shown -> collect(it, shown) } == listOf("剪贴板同步")
        } ?: node.children.firstNotNullOfOrNull { button(it) }
        button(steps.roots.first().semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
        val shown = steps.shownWhen { "同步服务" in it }
        // The absence of 扩展商店 confirms that the button did not lead to the store.
        assertTrue(shown.toString(), "同步服务" in shown && "扩展商店" !in shown)
    }
}
