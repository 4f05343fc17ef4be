/*
 * Draws one quick-send grid cell: looks up the clipboard item by index, shows it in a 62dp
 * GridItemCard, and sends tap, long press and drag-send to the stored callbacks.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melrorio.xime.clipboard.ClipboardItem

/**
 * 快捷发送标签内容 - 网格项
 *
 * @param items 要显示的剪贴板条目列表
 * @param itemBgColor 背景颜色
 * @param textColor 文本颜色
 * @param accentColor 强调色
 * @param onSelect 选择项目时的回调
 * @param onDragSendStarted 拖拽开始时的回调
 * @param onLongPressItem 长按项目时的回调（参数：item, isEven）
 */
internal class QuickSendTabContentItemsIndexed(
    private val items: List<ClipboardItem>,
    private val view: android.view.View,
    private val onDragSendStarted: () -> Unit,
    private val itemBgColor: Color,
    private val textColor: Color,
    private val accentColor: Color,
    private val onSelect: (ClipboardItem) -> Unit,
    private val onLongPressItem: (ClipboardItem, Boolean) -> Unit,
) {
    /**
     * Being a LazyGridItemScope extension, it can only be called inside a lazy grid item.
     */
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        // The index must lie within items, otherwise the lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // The card always gets isEven false, but the long-press callback gets index parity, e.g.
        // index 4 passes true and index 5 false.
        GridItemCard(
            text = item.text,
            isEven = false,
            bgColor = itemBgColor,
            textColor = textColor,
            accentColor = accentColor,
            modifier = Modifier.height(62.dp),
            onSelect = { onSelect(item) },
            onLongPress = { -> onLongPressItem(item, index % 2 == 0) },
            itemId = item.id,
            onDragSend = { startDragSend(view, item, onDragSendStarted) }
        )
    }
}
