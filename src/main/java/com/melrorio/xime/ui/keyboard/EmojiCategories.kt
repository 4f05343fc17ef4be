package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.util.Log
import com.melrorio.xime.data.EmojiCategory
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.EmojiQuery
import com.melrorio.xime.plugin.core.runtime.PluginManager
import java.io.File

/** The Unicode blocks of pictographic emoji the emoji keyboard offers, one page each, in tab order. */
private val EMOJI_BLOCKS = listOf(0x1F600..0x1F64F, 0x1F90C..0x1F9FF, 0x1F300..0x1F5FF, 0x1F680..0x1F6FF)

/** How many items a plugin's page asks its plugin for. */
private const val PLUGIN_PAGE_ITEMS = 200

/**
 * The emoji keyboard's own pages: each block's assigned characters, named after the block and
 * tabbed by its first emoji.
 */
internal val emojiCategories: List<EmojiCategory> by lazy {
    EMOJI_BLOCKS.map { block ->
        val emojis = block.filter { Character.isDefined(it) }.map { String(Character.toChars(it)) }
        EmojiCategory(Character.UnicodeBlock.of(block.first).toString(), emojis.first(), emojis)
    }
}

/**
 * The pages of the enabled emoji plugins, grouped under each plugin's id: a page per category the
 * plugin lists, with the items it gives for it, laid out as its manifest asks; the group's tab shows
 * the plugin's icon, else its name. A plugin that fails is logged and left out.
 */
internal suspend fun pluginEmojiCategoryGroups(context: Context): Map<String, List<EmojiCategory>> {
    val infos = PluginManager.getAllInstallPlugins().associateBy { it.id }
    return ExtensionManager.getEnabledEmojiPlugins(context).mapNotNull { (id, plugin) ->
        val info = infos[id]
        val layout = info?.capabilities?.emoji
        val tab = EmojiCategory.TabIcon(info?.icon?.let { File(info.dir, it) }?.takeIf { it.isFile }?.path, info?.name ?: id)
        try {
            val pages = plugin.getCategories().map { category ->
                val items = plugin.getEmojis(EmojiQuery(category, null, PLUGIN_PAGE_ITEMS))
                EmojiCategory(category, category, emptyList(), true, items, layout?.columns ?: 0, layout?.itemHeightDp ?: 0, tab)
            }
            id to pages
        } catch (e: Exception) {
            Log.e("EmojiKeyboard", "emoji plugin $id failed", e)
            null
        }
    }.filter { it.second.isNotEmpty() }.toMap()
}
