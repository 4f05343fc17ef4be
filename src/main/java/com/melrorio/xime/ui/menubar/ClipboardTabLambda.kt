/*
 * Forwards a clipboard tab's items, colors, selection state and callbacks to ClipboardTabContent,
 * rearranging them into that function's positional order.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.clipboard.ClipboardItem

/**
 * Arguments are positional, so the call follows ClipboardTabContent's order rather than this list:
 * onEdit, content and the selection state move ahead of onToggleSelection, and onClearAll goes
 * last.
 */
@Composable
internal fun ClipboardTabLambda(
    items: List<ClipboardItem>,
    cardColor: Color,
    textColor: Color,
    iconColor: Color,
    accentColor: Color,
    onItemClick: (ClipboardItem) -> Unit,
    onLongPress: (ClipboardItem) -> Unit,
    onDelete: (ClipboardItem) -> Unit,
    onDismiss: () -> Unit,
    onToggleSelection: (ClipboardItem) -> Unit,
    onClearAll: () -> Unit,
    onTogglePin: (ClipboardItem) -> Unit,
    isSelectionMode: Boolean,
    selectedIds: Set<Long>,
    content: @Composable () -> Unit,
    onEdit: (ClipboardItem, String) -> Unit,
    onRemove: (Long) -> Unit,
) = ClipboardTabContent(
    items,
    cardColor,
    textColor,
    iconColor,
    accentColor,
    onItemClick,
    onLongPress,
    onDelete,
    onEdit,
    content,
    isSelectionMode,
    selectedIds,
    onToggleSelection,
    onDismiss,
    onTogglePin,
    onRemove,
    onClearAll,
)
