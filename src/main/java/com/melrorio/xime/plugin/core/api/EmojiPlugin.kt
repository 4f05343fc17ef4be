package com.melrorio.xime.plugin.core.api

import com.melrorio.xime.plugin.EmojiItem

/** A search over a plugin's emojis: a blank category or keyword does not narrow it. */
data class EmojiQuery(
    val category: String?,
    val keyword: String?,
    val topK: Int,
)

/** A plugin that supplies emojis to the emoji keyboard. */
interface EmojiPlugin {
    suspend fun getCategories(): List<String>

    suspend fun getEmojis(query: EmojiQuery): List<EmojiItem>
}
