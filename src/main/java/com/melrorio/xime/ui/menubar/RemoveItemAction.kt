/*
 * Wraps a removal callback with one item, passing it either the item's id or its text.
 */
package com.melrorio.xime.ui.menubar

import com.melrorio.xime.clipboard.ClipboardItem

internal class RemoveItemAction(
    private val onRemove: (Any) -> Unit,
    private val item: ClipboardItem,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // Mode 0 passes the id; any other mode, such as 1 or -1, passes the text.
            0 -> onRemove(item.id)
            else -> onRemove(item.text)
        }
    }
}
