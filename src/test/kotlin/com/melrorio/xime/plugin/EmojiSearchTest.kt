/*
 * Installs JavaScript emoji plugins through PluginManager and checks searchEmojis, which asks each
 * enabled emoji plugin and merges their answers. enable writes, installs, enables and launches a
 * plugin in that order. Each test then waits until ExtensionManager lists the expected number of
 * enabled emoji plugins before it searches.
 */
package com.melrorio.xime.plugin

import com.melrorio.xime.XimeApplication
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiSearchTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication() as XimeApplication

    /**
     * query filters by exact category and by a substring of the description, then cuts the result
     * to topK. The last item uses text and value instead of label.
     */
    private val faces = """
        const all = [
          { label: '😀', description: 'grin', category: 'smile' },
          { label: '😂', description: 'tears of joy', category: 'smile' },
          { label: '😢', description: 'cry', category: 'sad' },
          { text: 'cat', value: '🐱', category: 'animal', description: 'cat' },
        ];
        globalThis.plugin = { emoji: {
          listCategories: () => ['smile', 'sad', 'animal'],
          query: ({ category, keyword, topK }) => all
            .filter((e) => (!category || e.category === category) && (!keyword || e.description.includes(keyword)))
            .slice(0, topK),
        } };
    """.trimIndent()

    private suspend fun enable(id: String, script: String) {
        val pkg = TestPlugins.write(tmp.newFolder(id), TestPlugins.manifest(id, "emoji"), script)
        PluginManager.installPlugin(pkg).getOrThrow()
        SettingsPreferences.setPluginEnabled(app, id, true)
        PluginManager.launchPlugin(id)
    }

    @Test
    fun emojiPluginAnswersASearch() = runBlocking {
        enable("org.test.faces", faces)
        TestPlugins.await { ExtensionManager.getEnabledEmojiPlugins(app).takeIf { it.isNotEmpty() } }

        // The arguments are topK, category and keyword; "joy" matches only 'tears of joy'.
        val found = searchEmojis(app, 10, null, "joy")
        assertEquals(listOf("😂"), found.map { it.label })
        assertEquals(listOf("😀", "😂"), searchEmojis(app, 10, "smile", null).map { it.label })
        // An empty keyword is falsy in the script, so only the category filters. The item's text
        // becomes its label, and its value stays the emoji.
        val cat = searchEmojis(app, 10, "animal", "")
        assertEquals("cat", cat.single().label)
        assertEquals("🐱", cat.single().value)
    }

    @Test
    fun searchSkipsAFailingPluginAndKeepsTopKAcrossPlugins() = runBlocking {
        // This plugin throws on every query and defines no listCategories.
        enable("org.test.broken", "globalThis.plugin = { emoji: { query: () => { throw new Error('down'); } } };")
        enable("org.test.faces", faces)
        // It answers with bare strings, which come back as items labelled by the string.
        enable("org.test.more", "globalThis.plugin = { emoji: { query: () => ['🙂', '🙃', '😉'] } };")
        // With topK 5, faces returns all four of its items and the third plugin returns three. The
        // broken one adds nothing, so seven items are merged and cut to five.
        TestPlugins.await { ExtensionManager.getEnabledEmojiPlugins(app).takeIf { it.size == 3 } }

        // Each plugin answers up to topK; the merged list keeps the earlier plugins' items first.
        assertEquals(listOf("😀", "😂", "😢", "cat", "🙂"), searchEmojis(app, 5, null, null).map { it.label })
        // The plugin that threw is on the error log as a script error.
        val error = PluginErrorLog.getErrors("org.test.broken").last()
        // last() takes the newest error logged for the broken plugin.
        assertEquals(ErrorCategory.SCRIPT_ERROR, error.category)
        assertTrue(error.message, error.message.contains("down"))
    }

    @Test
    fun disabledEmojiPluginIsNotSearched() = runBlocking {
        enable("org.test.faces", faces)
        TestPlugins.await { ExtensionManager.getEnabledEmojiPlugins(app).takeIf { it.isNotEmpty() } }
        // Only the setting is switched off; the search must then return nothing even though the
        // plugin was launched.
        SettingsPreferences.setPluginEnabled(app, "org.test.faces", false)
        assertEquals(emptyList<EmojiItem>(), searchEmojis(app, 10, null, null))
    }
}
