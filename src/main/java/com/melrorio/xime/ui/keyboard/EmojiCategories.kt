package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.data.EmojiCategory

/** The Unicode blocks of pictographic emoji the emoji keyboard offers, one page each, in tab order. */
private val EMOJI_BLOCKS = listOf(0x1F600..0x1F64F, 0x1F90C..0x1F9FF, 0x1F300..0x1F5FF, 0x1F680..0x1F6FF)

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
