/*
 * Draws the keyboard's clipboard panel: a header with a back button, a two-tab switch and
 * tab-specific action buttons, then the list for the chosen tab, an optional multi-select footer,
 * a bottom spacer and two optional overlays. All data and callbacks come in through the
 * constructor, and invoke renders them inside the caller's BoxWithConstraints. Four MutableState
 * holders (isMultiSelect, selectedItems, showClearConfirm and menuAnchor) are owned by the caller
 * and shared with this class. Buttons and child lambdas write to these holders, and the
 * recomposition that follows decides which footer, menu or confirmation is shown. Item actions
 * such as paste, copy, pin, delete, clear and quick send go straight to KeyboardViewModel, while
 * closing, tab switching, lookup and editing go back out through the callbacks.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.ximegboard.R

/**
 * Holds everything one render of the panel needs. selectedTab picks the tab: 0 is the clipboard
 * list and 1 is the quick-send list, and any other value shows the quick-send body with no
 * trailing header buttons. The nullable callbacks (onSyncClick, onAddQuickSend, onEditQuickSend,
 * onEditItem) switch their buttons or menu entries off when null. The MutableState parameters are
 * read and written here, so the caller's state changes as soon as the user acts.
 */
internal class ClipboardViewContent(
    private val backgroundColor: Color,
    private val selectedTab: Int,
    private val clipboardList: List<Any?>,
    private val contentColor: Color,
    private val inactiveTextColor: Color,
    private val accentColor: Color,
    private val model: KeyboardViewModel,
    private val chipBackground: Color,
    private val onCloseKeyboard: () -> Unit,
    private val spacerHeight: Int,
    private val showSyncButton: Boolean,
    private val onSyncClick: (() -> Unit)?,
    private val onAddQuickSend: (() -> Unit)?,
    private val iconColor: Color,
    private val onTabClick: (Int) -> Unit,
    private val isMultiSelect: MutableState<Boolean>,
    private val selectedItems: MutableState<Set<Any>>,
    private val showClearConfirm: MutableState<Boolean>,
    private val onItemClick: (Any?) -> Unit,
    private val onLookup: (String, Boolean) -> Unit,
    private val onPinItem: (Any?) -> Unit,
    private val onDeleteItem: (Any?) -> Unit,
    private val onClearSelection: () -> Unit,
    private val quickSendList: List<Any?>,
    private val onEditQuickSend: ((Any?, String, Boolean) -> Unit)?,
    private val menuAnchor: MutableState<MenuAnchor?>,
    private val onEditItem: ((Any?) -> Unit)?,
) {
    /**
     * Lays out the panel from the constraints of the enclosing BoxWithConstraints. It reads and
     * writes the shared MutableState holders, so calling it again after they change shows the new
     * mode.
     */
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // The 520 dp width threshold switches between phone and wide layouts. At a maxWidth of 600
        // dp the header gets 50 dp side padding and a 15 dp bottom spacer; at 360 dp it gets 8 dp
        // padding and spacerHeight dp.
        val isWideScreen = boxScope.maxWidth >= 520.dp
        val horizontalPadding = if (isWideScreen) 50.dp else 8.dp
        // verticalPadding is a plain Int, not Dp. It is only turned into dp by the bottom Spacer
        // at the end of the column, so on narrow screens spacerHeight is taken as a count of dp.
        val verticalPadding = if (!isWideScreen) spacerHeight else 15
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The back chip only calls onCloseKeyboard. It does not reset multi-select, the
                // open menu or the clear confirmation, so those states survive while the panel is
                // closed.
                Box(modifier = Modifier
                    .size(28.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        color = chipBackground
                    )
                    .clickable(
                        onClick = {
                            onCloseKeyboard()
                        }
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                        contentDescription = tr(R.string.s_guanbimianban),
                        modifier = Modifier.size(24.dp),
                        tint = iconColor,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Segmented tab switch. The outer chip's 13 dp corners and 2 dp inset frame the
                // inner 11 dp pills, so the selected pill sits inside the outline.
                Box(modifier = Modifier
                    .height(28.dp)
                    .clip(RoundedCornerShape(13.dp))
                    .background(
                        color = chipBackground
                    )
                    .padding(2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Tab 0 pill. When selected it is filled with iconColor and uses white
                        // medium text; otherwise it is transparent with inactiveTextColor. A tap
                        // only reports index 0 through onTabClick, and the tab changes only when
                        // the caller passes a new selectedTab.
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(11.dp))
                            .background(
                                color = if (selectedTab == 0) iconColor else Color.Transparent
                            )
                            .clickable(
                                onClick = {
                                    onTabClick(0)
                                }
                            )
                            .padding(horizontal = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = tr(R.string.s_jiantieban),
                                color = if (selectedTab == 0) Color.White else inactiveTextColor,
                                fontSize = 11.sp,
                                fontWeight = if (selectedTab == 0) FontWeight.Medium else FontWeight.Normal,
                            )
                        }
                        // Tab 1 pill, with the same styling rules as tab 0, keyed on index 1.
                        Box(modifier = Modifier
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(11.dp))
                            .background(
                                color = if (selectedTab == 1) iconColor else Color.Transparent
                            )
                            .clickable(
                                onClick = {
                                    onTabClick(1)
                                }
                            )
                            .padding(horizontal = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = tr(R.string.s_kuaijiefasong),
                                color = if (selectedTab == 1) Color.White else inactiveTextColor,
                                fontSize = 11.sp,
                                fontWeight = if (selectedTab == 1) FontWeight.Medium else FontWeight.Normal,
                            )
                        }
                    }
                }
                // The weighted spacer takes all free width, so the action buttons that follow sit
                // at the right end of the header.
                Spacer(modifier = Modifier.weight(1f))
                // Clipboard-tab actions. In multi-select mode the close button replaces sync and
                // clear, so a bulk clear cannot be started while a selection is being built.
                if (selectedTab == 0) {
                    if (isMultiSelect.value) {
                        // Leaving multi-select also empties selectedItems. Otherwise a later
                        // selection session would start with stale items already counted in the
                        // footer.
                        Box(modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(
                                color = chipBackground
                            )
                            .clickable(
                                onClick = {
                                    isMultiSelect.value = false
                                    selectedItems.value = emptySet()
                                }
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = tr(R.string.s_tuichuduoxuan),
                                modifier = Modifier.size(18.dp),
                                tint = iconColor,
                            )
                        }
                    } else {
                        // Sync appears only when the flag is on and a callback exists. onSyncClick
                        // is a private val, so Kotlin smart-casts it to non-null and it can be
                        // passed straight as onClick.
                        if (showSyncButton && onSyncClick != null) {
                            Box(modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(
                                    color = chipBackground
                                )
                                .clickable(
                                    onClick = onSyncClick
                                ),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Sync,
                                    contentDescription = tr(R.string.s_laquyuanduanjiantieban),
                                    modifier = Modifier.size(18.dp),
                                    tint = iconColor,
                                )
                            }
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                        // The clear button is hidden when the list is empty. Tapping it does not
                        // clear anything; it only raises showClearConfirm, and the actual clear
                        // happens in the confirmation overlay near the end of this method.
                        if (clipboardList.isNotEmpty()) {
                            Box(modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(
                                    color = chipBackground
                                )
                                .clickable(
                                    onClick = {
                                        showClearConfirm.value = true
                                    }
                                ),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.DeleteSweep,
                                    contentDescription = tr(R.string.s_qingkongjiantieban),
                                    modifier = Modifier.size(18.dp),
                                    tint = iconColor,
                                )
                            }
                        }
                    }
                }
                // The add button needs both tab 1 and a non-null onAddQuickSend. The same nullable
                // callback is also passed into QuickSendTabContent below.
                if (selectedTab == 1 && onAddQuickSend != null) {
                    Box(modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(
                            color = chipBackground
                        )
                        .clickable(
                            onClick = onAddQuickSend
                        ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = tr(R.string.s_tianjiakuaijiefasong),
                            modifier = Modifier.size(18.dp),
                            tint = iconColor,
                        )
                    }
                }
            }
            // weight(1f) gives the tab body all height left over after the header, the optional
            // footer and the bottom spacer, so a long list scrolls inside this box instead of
            // pushing the footer off-screen.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                if (selectedTab == 0) {
                    // Arguments are passed by position, so their order must match the parameter
                    // list of ClipboardTabContent exactly. Swapping two lambdas of the same type
                    // would still compile but would run the wrong action.
                    ClipboardTabContent(
                        clipboardList,
                        contentColor,
                        inactiveTextColor,
                        accentColor,
                        iconColor,
                        onItemClick,
                        { model.pasteClipboardItem(it) },
                        { model.copyClipboardItem(it) },
                        onLookup,
                        { item, isLeftColumn ->
                            menuAnchor.value = MenuAnchor(item = item, isLeftColumn = isLeftColumn, tab = 0)
                        },
                        isMultiSelect.value,
                        selectedItems.value,
                        { item ->
                            val selected = selectedItems.value
                            // Toggles membership in an immutable Set and writes back a new set,
                            // which triggers recomposition. With {a}, tapping a gives {} and
                            // tapping b gives {a, b}. Set semantics mean the same item can never
                            // be counted twice.
                            selectedItems.value = if (item in selected) selected - item else selected + item
                        },
                        {
                            // The child's exit request resets the same two holders as the header
                            // close button, so both ways out of multi-select leave the same state.
                            isMultiSelect.value = false
                            selectedItems.value = emptySet()
                        },
                        onPinItem,
                        onDeleteItem,
                        onClearSelection,
                    )
                } else {
                    // The quick-send body gets the model directly and no multi-select state, so
                    // multi-select and the selection footer only ever act on clipboard items. Its
                    // long-press lambda sets tab = 1, which picks the quick-send menu below.
                    QuickSendTabContent(
                        quickSendList,
                        contentColor,
                        inactiveTextColor,
                        accentColor,
                        iconColor,
                        model,
                        onItemClick,
                        onAddQuickSend,
                        onEditQuickSend,
                        { item, isLeftColumn ->
                            menuAnchor.value = MenuAnchor(item = item, isLeftColumn = isLeftColumn, tab = 1)
                        },
                        onClearSelection,
                    )
                }
            }
            // The footer is shown only in multi-select mode. It is not tied to selectedTab, so it
            // stays visible if the tab is switched while the mode is still on.
            if (isMultiSelect.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The label shows the current selection size. It updates on each toggle
                    // because selectedItems.value is read during composition.
                    Text(
                        text = tr(R.string.s_yixuan_xiang, selectedItems.value.size),
                        color = inactiveTextColor,
                        fontSize = 13.sp,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // With nothing selected the button is dimmed and clicks are disabled, so
                    // deleteClipboardItems is never called with an empty set from here.
                    Box(modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            color = if (selectedItems.value.isNotEmpty()) {
                                // The error color marks the button as destructive once at least
                                // one item is selected.
                                MaterialTheme.colorScheme.error
                            } else {
                                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                            }
                        )
                        .clickable(
                            enabled = selectedItems.value.isNotEmpty(),
                            onClick = {
                                model.deleteClipboardItems(selectedItems.value)
                                selectedItems.value = emptySet()
                                isMultiSelect.value = false
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            Icon(
                                imageVector = Icons.Default.Delete,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color.White,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = tr(R.string.s_shanchu),
                                color = Color.White,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
            // The bottom gap is narrowSpacer-dependent: spacerHeight dp on narrow screens and a
            // fixed 15 dp on wide ones, as derived at the top of invoke.
            Spacer(modifier = Modifier.height(verticalPadding.dp))
            // Copies the state into a local val. A MutableState read cannot be smart-cast, and the
            // menu lambdas must all capture the same anchor even if menuAnchor changes later.
            val anchor = menuAnchor.value
            if (anchor != null) {
                // Long-press menu entries depend on the tab and on whether the item is an image
                val entries = if (anchor.tab == 0) {
                    // Image items get only pin, multi-select and delete. The edit, lookup and
                    // quick-send entries all work on the item's text, so they are left out for
                    // images.
                    if (anchor.item.isImage) {
                        listOf(
                            LongPressMenuEntry(
                                Icons.Default.PushPin,
                                if (anchor.item.isPinned) tr(R.string.s_quxiaozhiding) else tr(R.string.s_zhiding),
                            ) { model.togglePinClipboardItem(anchor.item) },
                            LongPressMenuEntry(Icons.Default.DoneAll, tr(R.string.s_duoxuan)) {
                                // Entering multi-select from the menu always starts with an empty
                                // selection, even if the long-pressed item was the target; the
                                // user must then tap items to select them.
                                isMultiSelect.value = true
                                selectedItems.value = emptySet()
                            },
                            LongPressMenuEntry(
                                Icons.Default.Delete,
                                tr(R.string.s_shanchu),
                                MaterialTheme.colorScheme.error,
                            ) { model.deleteClipboardItem(anchor.item) },
                        )
                    } else {
                        // listOfNotNull drops the edit entry when onEditItem is null. A text item
                        // therefore gets six entries with editing enabled and five without, always
                        // in the order pin, edit, lookup, quick send, multi-select, delete.
                        listOfNotNull(
                            LongPressMenuEntry(
                                Icons.Default.PushPin,
                                if (anchor.item.isPinned) tr(R.string.s_quxiaozhiding) else tr(R.string.s_zhiding),
                            ) { model.togglePinClipboardItem(anchor.item) },
                            if (onEditItem != null) {
                                // onEditItem is a private val checked just above, so it is
                                // smart-cast to non-null inside this lambda.
                                LongPressMenuEntry(Icons.Default.Create, tr(R.string.s_bianji)) {
                                    onEditItem(anchor.item)
                                }
                            } else {
                                null
                            },
                            LongPressMenuEntry(Icons.Filled.ContentCut, tr(R.string.s_chaici)) {
                                // Lookup passes the item text and the column side recorded at
                                // long-press, the same pair the list gives onLookup directly.
                                onLookup(anchor.item.text, anchor.isLeftColumn)
                            },
                            LongPressMenuEntry(Icons.Outlined.StarBorder, tr(R.string.s_kuaijie)) {
                                model.addToQuickSend(anchor.item)
                            },
                            LongPressMenuEntry(Icons.Default.DoneAll, tr(R.string.s_duoxuan)) {
                                isMultiSelect.value = true
                                selectedItems.value = emptySet()
                            },
                            LongPressMenuEntry(
                                Icons.Default.Delete,
                                tr(R.string.s_shanchu),
                                MaterialTheme.colorScheme.error,
                            ) { model.deleteClipboardItem(anchor.item) },
                        )
                    }
                } else {
                    // Quick-send menu. Its pin entry always shows the same label and calls
                    // pinQuickSendItem, with no pinned check as in the clipboard menu. It has two
                    // or three entries depending on onEditQuickSend.
                    listOfNotNull(
                        LongPressMenuEntry(Icons.Default.PushPin, tr(R.string.s_zhiding)) {
                            model.pinQuickSendItem(anchor.item)
                        },
                        if (onEditQuickSend != null) {
                            LongPressMenuEntry(Icons.Default.Create, tr(R.string.s_bianji)) {
                                // The edit callback gets the item, its current text as the
                                // starting value and the column side, so the caller can place the
                                // editor next to the pressed item.
                                onEditQuickSend(anchor.item, anchor.item.text, anchor.isLeftColumn)
                            }
                        } else {
                            null
                        },
                        LongPressMenuEntry(
                            Icons.Default.Delete,
                            tr(R.string.s_shanchu),
                            MaterialTheme.colorScheme.error,
                        ) { model.deleteQuickSendItem(anchor.item) },
                    )
                }
                // The menu header shows clipboardImageLabel for images and the raw text for
                // everything else. The dismiss lambda clears menuAnchor, which removes this
                // overlay on the next recomposition.
                LongPressMenuOverlay(
                    if (anchor.item.isImage) clipboardImageLabel(anchor.item) else anchor.item.text,
                    anchor.isLeftColumn,
                    backgroundColor,
                    contentColor,
                    inactiveTextColor,
                    { menuAnchor.value = null },
                    entries,
                )
            }
            // The confirmation is driven only by showClearConfirm, and the current item count is
            // passed in for display.
            if (showClearConfirm.value) {
                ClearClipboardConfirmOverlay(
                    clipboardList.size,
                    backgroundColor,
                    contentColor,
                    inactiveTextColor,
                    accentColor,
                    { showClearConfirm.value = false },
                    {
                        // Clearing goes through the model before the flag is lowered. Cancel only
                        // lowers the flag and leaves the list untouched.
                        model.clearClipboard()
                        showClearConfirm.value = false
                    },
                )
            }
        }
    }
}
