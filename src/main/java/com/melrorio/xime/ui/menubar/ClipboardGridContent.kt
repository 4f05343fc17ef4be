/*
 * Adds one lazy grid cell per clipboard item, each drawn by ClipboardTabItem with the same
 * selection state, callbacks, view and colors, so only the item differs between cells.
 */
package com.melrorio.xime.ui.menubar

import android.view.View
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.clipboard.ClipboardItem

/**
 * The LazyGridScope receiver means this runs only inside a lazy grid's content block; an empty
 * list adds no cells.
 */
internal fun LazyGridScope.clipboardGridContent(
    items: List<ClipboardItem>,
    isSelectionMode: Boolean,
    selectedIds: Set<Long>,
    onToggleSelection: (ClipboardItem) -> Unit,
    onStartSelection: (ClipboardItem) -> Unit,
    onItemClick: (ClipboardItem) -> Unit,
    onDismiss: () -> Unit,
    onEdit: (ClipboardItem, String) -> Unit,
    view: View,
    onDelete: (ClipboardItem) -> Unit,
    onClearAll: () -> Unit,
    onTogglePin: (ClipboardItem) -> Unit,
    cardColor: Color,
    textColor: Color,
    iconColor: Color,
    accentColor: Color,
) {
    // Cells are keyed by item id so each cell's state stays with its item when the list is
    // reordered or shortened; ids must be unique because a lazy grid rejects duplicate keys.
    items(
        count = items.size,
        key = { items[it].id },
    ) { index ->
        val item = items[index]
        ClipboardTabItem(
            item = item,
            isSelectionMode = isSelectionMode,
            selectedIds = selectedIds,
            onToggleSelection = onToggleSelection,
            onStartSelection = onStartSelection,
            onItemClick = onItemClick,
            onDismiss = onDismiss,
            onEdit = onEdit,
            view = view,
            onDelete = onDelete,
            onClearAll = onClearAll,
            onTogglePin = onTogglePin,
            cardColor = cardColor,
            textColor = textColor,
            iconColor = iconColor,
            accentColor = accentColor,
        )
    }
}
