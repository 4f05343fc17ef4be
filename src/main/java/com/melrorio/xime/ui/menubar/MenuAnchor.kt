/*
 * Immutable value pairing a clipboard item with its column side and a tab number.
 */
package com.melrorio.xime.ui.menubar

import com.melrorio.xime.clipboard.ClipboardItem

data class MenuAnchor(
    val item: ClipboardItem,
    val isLeftColumn: Boolean,
    val tab: Int,
)
