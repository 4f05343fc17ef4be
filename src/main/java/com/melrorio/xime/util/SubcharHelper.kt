package com.melrorio.xime.util

/**
 * Swipe-down text of the stroke and T9 keys. A key's label may list several lines (a YAML list
 * is joined with line breaks); the swipe bubble shows the first line that has text.
 */
object SubcharHelper {

    @JvmStatic
    fun parseSwipeDownText(text: String): String =
        text.lineSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() } ?: text
}
