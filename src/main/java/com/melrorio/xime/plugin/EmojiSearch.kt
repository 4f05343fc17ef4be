/*
 * Sends one shared query to each enabled emoji plugin, concatenates the results in iteration order
 * and keeps only the first topK.
 */
package com.melrorio.xime.plugin

import android.content.Context
import android.util.Log

import com.melrorio.xime.plugin.core.api.EmojiQuery

/**
 * Search emojis across all enabled emoji plugins
 */
internal suspend fun searchEmojis(context: Context, topK: Int, category: String?, searchText: String?): List<EmojiItem> {
    val allEmojis = mutableListOf<EmojiItem>()
    val emojiPlugins = ExtensionManager.getEnabledEmojiPlugins(context)

    for ((_, plugin) in emojiPlugins) {
        try {
            val query = EmojiQuery(category, searchText, topK)
            val emojis = plugin.getEmojis(query)
            allEmojis.addAll(emojis)
        } catch (e: Exception) {
            // A throwing plugin is logged and skipped.
            Log.e("ExtensionManager", "Get emojis failed", e)
        }
    }

    // If two plugins each return 5 items and topK is 5, only the first plugin's items remain.
    return allEmojis.take(topK)
}
