package com.melrorio.xime.data

import com.melrorio.xime.plugin.core.api.PluginResultItem

/**
 * A page of the emoji keyboard: its [name] and tab [icon], the [emojis] it offers; a plugin's page
 * ([isPlugin]) may give [emojiItems] instead, laid out in [layoutColumns] columns of rows
 * [layoutItemHeightDp] high (0: the keyboard's defaults), with its tab showing [pluginIcon].
 */
data class EmojiCategory(
    val name: String,
    val icon: String,
    val emojis: List<String>,
    val isPlugin: Boolean = false,
    val emojiItems: List<PluginResultItem>? = null,
    val layoutColumns: Int = 0,
    val layoutItemHeightDp: Int = 0,
    val pluginIcon: TabIcon? = null,
) {
    /** A plugin page's tab: an image from the plugin's assets, else a text (else the page's [icon]). */
    data class TabIcon(val assetName: String?, val text: String?)
}
