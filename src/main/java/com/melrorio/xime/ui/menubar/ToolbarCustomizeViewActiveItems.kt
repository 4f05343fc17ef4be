/*
 * Draws one draggable chip for each enabled toolbar button, in the order of the shared selectedIds
 * list, and lets the user reorder or remove them. Each chip writes its measured center into
 * slotCenters under its list index. A long press followed by a drag goes to
 * ToolbarCustomizeViewDragGesture, which moves the chip to a new index. The dragged chip is found
 * by comparing its index with dragSlot, then shifted and enlarged. The small badge at the chip's
 * corner removes that button. Every change is written back to selectedIds and passed to
 * onUpdateToolbarButtons when that callback is non-null.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.ui.keyboard.ToolbarButtonIcon
import com.ximegboard.R

/**
 * The MutableState and SnapshotStateMap values are shared with the drag and click handlers. A
 * write from any of them recomposes these chips. dragSlot holds the index of the chip being
 * dragged, and the drag handler sets it to -1 when no drag is in progress.
 */
internal class ToolbarCustomizeViewActiveItems(
    val selectedIds: MutableState<List<String>>,
    val itemsById: Map<String, ToolbarButtonItem>,
    val swapThresholdPx: Float,
    val onUpdateToolbarButtons: ((List<String>) -> Unit)?,
    val slotCenters: SnapshotStateMap<Int, Offset>,
    val dragSlot: MutableState<Int>,
    val dragOffset: MutableState<Offset>,
    val iconColor: Color,
    val chipColor: Color,
    val cardColor: Color
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // The slot is the position in selectedIds, not a count of chips drawn. An id missing from
        // itemsById draws nothing but still uses up its index, so the slot numbers keep matching
        // the list indices that the swap code edits.
        selectedIds.value.forEachIndexed { slot, id ->
            val item = itemsById[id] ?: return@forEachIndexed
            Box(
                modifier = Modifier.width(60.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coords ->
                            val pos = coords.positionInParent()
                            val size = coords.size
                            // The center is measured in the parent's coordinates. For example, a
                            // position of (0, 0) with a size of 120×90 px stores (60, 45) for this
                            // slot.
                            slotCenters[slot] = Offset(
                                pos.x + size.width / 2f,
                                pos.y + size.height / 2f
                            )
                        }
                        .graphicsLayer(ToolbarCustomizeViewGraphicsLayer(slot, dragSlot, dragOffset, 0))
                        .pointerInput(
                            selectedIds.value.size,
                            ToolbarCustomizeViewDragGesture(
                                slot, dragSlot, dragOffset, slotCenters,
                                swapThresholdPx, selectedIds, onUpdateToolbarButtons
                            )
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(CircleShape)
                                .background(chipColor, RectangleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            ToolbarButtonIcon(
                                item = item,
                                tint = iconColor.copy(alpha = 0.75f),
                                modifier = Modifier.size(22.dp)
                            )
                        }
                        // The corner badge uses mode 1 of the click handler. That mode removes
                        // this item's id from selectedIds and publishes the shorter list.
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(16.dp)
                                .clip(CircleShape)
                                .background(iconColor.copy(alpha = 0.75f), RectangleShape)
                                .clickable(
                                    onClick = ToolbarCustomizeViewItemClick(
                                        item, selectedIds, onUpdateToolbarButtons, 1
                                    )
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = tr(R.string.s_shanchu),
                                modifier = Modifier.size(11.dp),
                                tint = cardColor
                            )
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    // The label is kept to one centered line and cut with an ellipsis, so every
                    // chip keeps the same 60 dp column width.
                    Text(
                        text = item.label,
                        fontSize = 10.sp,
                        color = iconColor.copy(alpha = 0.8f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}
