/*
 * Renders the grid entry at index in items as a card wrapped in a swipe-to-delete box. It works
 * out the selection highlight from multi-select mode and the selected id set. It then builds the
 * click, long-click, drag and delete callbacks with remember, so each is rebuilt only when its
 * keys change, and hands them all to ClipboardItemCardContent. In multi-select mode the drag
 * callback is null and the swipe box gets enabled = false.
 */
package com.melrorio.xime.ui.menubar

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.melrorio.xime.clipboard.ClipboardItem

import java.io.File

@Composable
internal fun ClipboardGridItemContent(
    items: List<ClipboardItem>,
    index: Int,
    isMultiSelect: Boolean,
    selectedIds: Set<Long>,
    onToggleSelect: (Long) -> Unit,
    onSelectImage: (ClipboardItem) -> Unit,
    onSelect: (ClipboardItem) -> Unit,
    onExitMultiSelect: () -> Unit,
    onLongPressItem: (ClipboardItem, Int) -> Unit,
    view: View,
    imageFileOf: ((ClipboardItem) -> File?)?,
    onDragSendStarted: () -> Unit,
    onRemove: (ClipboardItem) -> Unit,
    itemBgColor: Color,
    textColor: Color,
    subTextColor: Color,
    accentColor: Color,
) {
    // index must be within the bounds of items, or this throws.
    val item = items[index]
    // Outside multi-select the highlight is always off, even if selectedIds still holds this id.
    // For example, id 7 in selectedIds with isMultiSelect false gives false.
    val isSelected = if (isMultiSelect) {
        item.id in selectedIds
    } else false
    val onClick: () -> Unit = remember(isMultiSelect, onToggleSelect, item, onSelectImage, onSelect) {
        ClipboardItemOnClick(
            onSelectImage = onSelectImage,
            onSelect = onSelect,
            isMultiSelect = isMultiSelect,
            onToggleSelect = onToggleSelect,
            item = item,
        )
    }
    // index is a key alongside item, so the same item at a new position gets a fresh long-click
    // callback carrying the new index.
    val onLongClick: () -> Unit = remember(isMultiSelect, onExitMultiSelect, onLongPressItem, item, index) {
        ClipboardItemOnLongClick(
            isMultiSelect = isMultiSelect,
            onExitMultiSelect = onExitMultiSelect,
            onLongPressItem = onLongPressItem,
            item = item,
            index = index,
        )
    }
    // Dragging an item out is only offered outside multi-select mode.
    val onStartDrag: (() -> Unit)? = if (isMultiSelect) {
        null
    } else {
        // This remember sits inside the else branch, so leaving multi-select computes a new value
        // instead of reusing one from an earlier pass.
        remember(view, item, imageFileOf, onDragSendStarted) {
            ClipboardItemDragStart(
                view = view,
                item = item,
                imageFileOf = imageFileOf,
                onDragSendStarted = onDragSendStarted,
            )
        }
    }
    val onDelete: () -> Unit = remember(onRemove, item) {
        ClipboardItemRemove(onRemove, item)
    }
    SwipeToDeleteBox(
        enabled = !isMultiSelect,
        onDelete = onDelete,
    ) {
        ClipboardItemCardContent(
            item = item,
            highlighted = isSelected,
            itemBgColor = itemBgColor,
            textColor = textColor,
            subTextColor = subTextColor,
            accentColor = accentColor,
            imageFileOf = imageFileOf,
            onClick = onClick,
            onLongClick = onLongClick,
            onStartDrag = onStartDrag,
        )
    }
}
