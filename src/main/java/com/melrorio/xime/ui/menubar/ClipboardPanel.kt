package com.melrorio.xime.ui.menubar

import android.content.ClipData
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.ximegboard.R
import kotlinx.coroutines.launch

/** The app's texts for the menu bar's panels, as the i18n package gives them. */
internal fun tr(id: Int, vararg args: Any?): String = com.melrorio.xime.i18n.tr(id, *args)

/** How a copied image is named where its text would stand. */
internal fun clipboardImageLabel(item: ClipboardItem): String = tr(R.string.s_tupian_2)

/** One entry of a long-press menu: its icon and label ([tint] colours both, the menu's colour when null) and what it does. */
data class LongPressMenuEntry(
    val icon: ImageVector,
    val label: String,
    val tint: Color? = null,
    val onClick: () -> Unit,
)

/*
 * The panel's actions on the clipboard history (the view model's clipboardManager). Each returns
 * at once; the history's lists follow when the change is stored.
 */

/** A pasted entry moves up the history, as any used entry does. */
internal fun KeyboardViewModel.pasteClipboardItem(item: ClipboardItem) {
    clipboardManager.updateUsedTime(item.id)
}

/** Puts the entry's text on the system clipboard. */
internal fun KeyboardViewModel.copyClipboardItem(item: ClipboardItem) {
    val system = clipboardManager.context.getSystemService(android.content.ClipboardManager::class.java)
    system?.setPrimaryClip(ClipData.newPlainText(null, item.text))
}

internal fun KeyboardViewModel.togglePinClipboardItem(item: ClipboardItem) = toggleClipboardPin(item.id)

internal fun KeyboardViewModel.toggleClipboardPin(id: Long) {
    clipboardManager.togglePin(id)
}

internal fun KeyboardViewModel.deleteClipboardItem(item: ClipboardItem) = removeClipboardItem(item.id)

internal fun KeyboardViewModel.removeClipboardItem(id: Long) {
    clipboardManager.removeItem(id)
}

/** Deletes the selected entries (and their image files) together. */
internal fun KeyboardViewModel.deleteClipboardItems(items: Set<Any>) {
    val ids = items.map { (it as ClipboardItem).id }
    clipboardManager.scope.launch { clipboardManager.deleteEntriesAndFiles(ids) }
}

/** Empties the history; pinned entries stay. */
internal fun KeyboardViewModel.clearClipboard() {
    clipboardManager.scope.launch { clipboardManager.clearClipboardAndWait() }
}

internal fun KeyboardViewModel.addToQuickSend(item: ClipboardItem) {
    clipboardManager.addQuickSend(item.id)
}

/** Puts a quick-send phrase on top: it is stamped as just used (ClipboardViewLambda18's case 5, the entry operation 4). */
internal fun KeyboardViewModel.pinQuickSendItem(item: ClipboardItem) {
    clipboardManager.updateUsedTime(item.id)
}

internal fun KeyboardViewModel.deleteQuickSendItem(item: ClipboardItem) {
    clipboardManager.removeQuickSend(item.id)
}

/**
 * The clipboard and quick-send panel over the keyboard: [selectedTab] 0 shows the history, 1 the
 * quick-send phrases. A tap on an entry goes to [onItemClick] (the keyboard sends it to the
 * editor); a long press opens its menu.
 */
@Composable
fun ClipboardView(
    model: KeyboardViewModel,
    selectedTab: Int,
    clipboardList: List<ClipboardItem>,
    quickSendList: List<ClipboardItem>,
    backgroundColor: Color,
    contentColor: Color,
    inactiveTextColor: Color,
    accentColor: Color,
    chipBackground: Color,
    iconColor: Color,
    spacerHeight: Int,
    onTabClick: (Int) -> Unit,
    onItemClick: (ClipboardItem) -> Unit,
    onCloseKeyboard: () -> Unit,
    onLookup: (String, Boolean) -> Unit,
    onSyncClick: (() -> Unit)?,
    onAddQuickSend: (() -> Unit)?,
    onEditQuickSend: ((Any?, String, Boolean) -> Unit)?,
    onEditItem: ((Any?) -> Unit)?,
) {
    // Multi-select is the history tab's (its exit and the selection's delete are drawn for it): another tab starts without it.
    val isMultiSelect = remember(selectedTab) { mutableStateOf(false) }
    val selectedItems: MutableState<Set<Any>> = remember(selectedTab) { mutableStateOf(emptySet()) }
    val showClearConfirm = remember { mutableStateOf(false) }
    val menuAnchor = remember { mutableStateOf<MenuAnchor?>(null) }
    val content = ClipboardViewContent(
        backgroundColor, selectedTab, clipboardList, contentColor, inactiveTextColor, accentColor, model,
        chipBackground, onCloseKeyboard, spacerHeight, onSyncClick != null, onSyncClick, onAddQuickSend, iconColor,
        onTabClick, isMultiSelect, selectedItems, showClearConfirm, { onItemClick(it as ClipboardItem) }, onLookup,
        { model.togglePinClipboardItem(it as ClipboardItem) }, { model.deleteClipboardItem(it as ClipboardItem) },
        { menuAnchor.value = null }, quickSendList, onEditQuickSend, menuAnchor, onEditItem,
    )
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) { content(this) }
}

/**
 * The history in two columns, a cell each (ClipboardGridItemContent): a tap sends an entry
 * ([onPaste] records the use), the copy button puts it on the system clipboard, a long press opens
 * its menu, a swipe deletes it, a long press and a move drag it out; in multi-select a tap selects.
 */
@Composable
internal fun ClipboardTabContent(
    items: List<Any?>,
    contentColor: Color,
    inactiveTextColor: Color,
    accentColor: Color,
    iconColor: Color,
    onItemClick: (Any?) -> Unit,
    onPaste: (ClipboardItem) -> Unit,
    onCopy: (ClipboardItem) -> Unit,
    onLookup: (String, Boolean) -> Unit,
    onLongPress: (ClipboardItem, Boolean) -> Unit,
    isMultiSelect: Boolean,
    selectedItems: Set<Any>,
    onToggleSelection: (Any) -> Unit,
    onExitMultiSelect: () -> Unit,
    onPinItem: (Any?) -> Unit,
    onDeleteItem: (Any?) -> Unit,
    onClearSelection: () -> Unit,
) {
    val list = items.map { it as ClipboardItem }
    val selectedIds = selectedItems.mapTo(HashSet()) { (it as ClipboardItem).id }
    val view = LocalView.current
    val imageFileOf = ClipboardManager.getInstance(LocalContext.current)::imageFileOf
    val onSelect: (ClipboardItem) -> Unit = {
        onItemClick(it)
        onPaste(it)
    }
    ClipboardGrid(list.isEmpty(), inactiveTextColor) {
        items(list.size, key = { list[it].id }) { index ->
            val item = list[index]
            Box {
                ClipboardGridItemContent(
                    list, index, isMultiSelect, selectedIds, { id -> onToggleSelection(list.first { it.id == id }) },
                    onSelect, onSelect, onExitMultiSelect, { longPressed, at -> onLongPress(longPressed, at % 2 == 0) },
                    view, imageFileOf, {}, onDeleteItem, contentColor.copy(alpha = 0.06f), contentColor, inactiveTextColor,
                    accentColor,
                )
                if (!item.isImage && !isMultiSelect) {
                    Icon(
                        Icons.Filled.ContentCopy, tr(R.string.s_fuzhi),
                        Modifier.align(Alignment.BottomEnd).padding(4.dp).size(16.dp).clip(RoundedCornerShape(4.dp))
                            .combinedClickable { onCopy(item) },
                        tint = inactiveTextColor,
                    )
                }
            }
        }
    }
}

/** The quick-send phrases in two columns (QuickSendLazyGridContent): a tap sends one, a long press opens its menu. */
@Composable
internal fun QuickSendTabContent(
    items: List<Any?>,
    contentColor: Color,
    inactiveTextColor: Color,
    accentColor: Color,
    iconColor: Color,
    model: KeyboardViewModel,
    onItemClick: (Any?) -> Unit,
    onAddQuickSend: (() -> Unit)?,
    onEditQuickSend: ((Any?, String, Boolean) -> Unit)?,
    onLongPress: (ClipboardItem, Boolean) -> Unit,
    onClearSelection: () -> Unit,
) {
    val list = items.map { it as ClipboardItem }
    ClipboardGrid(
        list.isEmpty(), inactiveTextColor,
        QuickSendLazyGridContent(
            list, LocalView.current, {}, contentColor.copy(alpha = 0.06f), contentColor, accentColor, onItemClick, onLongPress,
        ),
    )
}

/** The grid's [content] in two columns, or a hint while it [isEmpty]. */
@Composable
private fun ClipboardGrid(isEmpty: Boolean, emptyTextColor: Color, content: LazyGridScope.() -> Unit) {
    if (isEmpty) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(tr(R.string.s_zanwuneirong), color = emptyTextColor, fontSize = 13.sp)
        }
        return
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        content = content,
    )
}

/** The menu of a long-pressed entry, titled [title]; an entry acts and closes the menu. */
@Composable
internal fun LongPressMenuOverlay(
    title: String,
    isLeftColumn: Boolean,
    backgroundColor: Color,
    contentColor: Color,
    inactiveTextColor: Color,
    onDismiss: () -> Unit,
    entries: List<LongPressMenuEntry>,
) {
    MenuPanel(isLeftColumn, backgroundColor, contentColor) {
        Text(
            title, color = inactiveTextColor, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 10.dp),
        )
        ClipboardViewLambda3(Dp.Unspecified, entries, onDismiss).invoke(currentComposer, 0)
    }
}

/** Asks before the history is emptied (ClipboardViewLambda42): [count] entries would go (pinned ones stay). */
@Composable
internal fun ClearClipboardConfirmOverlay(
    count: Int,
    backgroundColor: Color,
    contentColor: Color,
    inactiveTextColor: Color,
    accentColor: Color,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    MenuPanel(true, backgroundColor, contentColor) {
        ClipboardViewLambda42(contentColor, count, inactiveTextColor, onDismiss, onConfirm).invoke(currentComposer, 0)
    }
}

/**
 * A card under the panel's list, on the side of the entry it belongs to. Its content's theme colours
 * are the keyboard's: text and untinted entries in [contentColor], buttons on [backgroundColor].
 */
@Composable
private fun MenuPanel(alignStart: Boolean, backgroundColor: Color, contentColor: Color, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = if (alignStart) Alignment.CenterStart else Alignment.CenterEnd) {
        Column(
            Modifier.fillMaxWidth(0.7f).clip(RoundedCornerShape(12.dp))
                .background(contentColor.copy(alpha = 0.08f).compositeOver(backgroundColor)),
        ) {
            MaterialTheme(MaterialTheme.colorScheme.copy(onSurface = contentColor, surfaceContainerHigh = backgroundColor)) {
                content()
            }
        }
    }
}
