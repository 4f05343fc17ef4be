/*
 * Lays out a content card and a menu card in a full-size row and swaps their slots according to
 * the expanded flag.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melrorio.xime.clipboard.ClipboardItem

/**
 * Shared helper: draws two cards side-by-side; when expanded the content card
 * comes first and takes the larger weight, otherwise the menu card does.
 */
@Composable
internal fun BoxWithConstraintsScope.WeightedCards(
    expanded: Boolean,
    title: String,
    cardColor: Color,
    textColor: Color,
    items: List<ClipboardItem>,
    onItemClick: () -> Unit,
) {
    // Menu cards get the box height minus 6 dp on each side, so a 100 dp box gives 88 dp.
    // maxHeight comes from the BoxWithConstraints receiver, so this must be called in that scope.
    val cardHeight = maxHeight - 6.dp * 2
    // Slots are 6 dp apart and top-aligned. Weights 2f and 1f split the remaining width two to
    // one, so a 306 dp row gives slots of 200 dp and 100 dp.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Left slot
        Box(
            modifier = Modifier.weight(2f),
            contentAlignment = Alignment.Center,
        ) {
            // The title reaches only the content card, and the menu card gets the same items and
            // onItemClick in either slot.
            if (expanded) {
                ContentCard(title, cardColor, textColor)
            } else {
                MenuCard(items, cardColor, cardHeight, onItemClick)
            }
        }
        // Right slot
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            if (expanded) {
                MenuCard(items, cardColor, cardHeight, onItemClick)
            } else {
                ContentCard(title, cardColor, textColor)
            }
        }
    }
}
