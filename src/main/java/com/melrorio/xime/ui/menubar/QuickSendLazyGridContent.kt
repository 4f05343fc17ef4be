/*
 * Adds each clipboard item to a lazy grid as one cell, handing each cell's drawing and gestures to
 * QuickSendTabContentItemsIndexed built from the same arguments.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.clipboard.ClipboardItem

/**
 * 快捷发送网格内容构建器
 */
internal class QuickSendLazyGridContent(
    private val items: List<ClipboardItem>,
    private val view: android.view.View,
    private val onDragSendStarted: () -> Unit,
    private val itemBgColor: Color,
    private val textColor: Color,
    private val accentColor: Color,
    private val onSelect: (ClipboardItem) -> Unit,
    private val onLongPressItem: (ClipboardItem, Boolean) -> Unit,
) : (LazyGridScope) -> Unit {
    /**
     * As a (LazyGridScope) -> Unit, an instance can be passed wherever lazy grid content is
     * expected.
     */
    override fun invoke(content: LazyGridScope) {
        // with puts the Content extension in scope inside the item lambda, where LazyGridItemScope
        // is the receiver.
        with (QuickSendTabContentItemsIndexed(items, view, onDragSendStarted, itemBgColor, textColor, accentColor, onSelect, onLongPressItem)) {
            // The key is item.id when present, else the position, e.g. a null-id item at index 3
            // gets key 3.
            content.itemsIndexed(items, key = { index, item -> item.id ?: index }) { index, _ ->
                Content(index)
            }
        }
    }
}
