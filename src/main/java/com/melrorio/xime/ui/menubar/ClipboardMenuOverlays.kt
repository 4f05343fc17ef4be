/*
 * Two thin composable wrappers that forward their arguments unchanged, one to LongPressMenuOverlay
 * and one to SymbolCategoryTab.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.ui.keyboard.SymbolCategoryTab

/**
 * Arguments go through positionally, in the declared order, with items last.
 */
@Composable
internal fun LongPressOverlayHost(
    title: String,
    expanded: Boolean,
    cardColor: Color,
    textColor: Color,
    iconColor: Color,
    onDismiss: () -> Unit,
    items: List<ClipboardItem>,
) = LongPressMenuOverlay(title, expanded, cardColor, textColor, iconColor, onDismiss, items)

/**
 * Unlike LongPressOverlayHost, onDismiss comes before the colors here, and the caller's modifier
 * is passed through to SymbolCategoryTab.
 */
@Composable
internal fun SymbolTabHost(
    title: String,
    expanded: Boolean,
    onDismiss: () -> Unit,
    cardColor: Color,
    textColor: Color,
    iconColor: Color,
    modifier: Modifier,
) = SymbolCategoryTab(title, expanded, onDismiss, cardColor, textColor, iconColor, modifier)
