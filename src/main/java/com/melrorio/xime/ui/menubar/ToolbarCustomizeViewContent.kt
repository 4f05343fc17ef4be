/*
 * Lays out the full-screen toolbar editor: a header row with a confirm button, then a scrolling
 * area with two cards and a bottom spacer. The first card shows the enabled buttons as draggable
 * chips, and the second shows every other button in allItems. Both cards read the same selectedIds
 * state and write to it. Each add, remove or reorder recomposes this content, and the affected
 * button moves between the cards without any extra step. The drag state (slotCenters, dragSlot,
 * dragOffset) is only passed through here and is owned by the caller.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.ximegboard.R

/**
 * closeBackground is used twice: as the fill of the confirm circle and as the chip color of the
 * active buttons. swapThresholdPx is in pixels and is passed unchanged to the drag code.
 */
internal class ToolbarCustomizeViewContent(
    private val backgroundColor: Color,
    private val spacerHeight: Int,
    private val closeBackground: Color,
    private val onDone: () -> Unit,
    private val iconColor: Color,
    private val cardColor: Color,
    private val selectedIds: MutableState<List<String>>,
    private val itemsById: Map<String, ToolbarButtonItem>,
    private val swapThresholdPx: Float,
    private val onUpdateToolbarButtons: ((List<String>) -> Unit)?,
    private val slotCenters: SnapshotStateMap<Int, Offset>,
    private val dragSlot: MutableState<Int>,
    private val dragOffset: MutableState<Offset>,
    private val allItems: ArrayList<ToolbarButtonItem>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Widths of 520 dp or more switch to wider side padding and a fixed bottom spacer. For
        // example, at 600 dp wide the header padding is 50 dp, and at 400 dp it is 8 dp.
        val isLargeScreen = scope.maxWidth >= 520.dp

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor, RectangleShape),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header: confirm button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = if (isLargeScreen) 50.dp else 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The confirm circle only calls onDone. Each edit has already been written to
                // selectedIds and sent to onUpdateToolbarButtons when it happened.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(closeBackground)
                        .clickable(onClick = onDone),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Check,
                        contentDescription = tr(R.string.s_queding),
                        modifier = Modifier.size(24.dp),
                        tint = iconColor
                    )
                }
            }

            // weight(1f) gives this column all the height left between the header and the bottom
            // spacer. Only this middle part scrolls, and the header and spacer stay fixed.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = if (isLargeScreen) 50.dp else 16.dp,
                        vertical = 0.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // ── Active toolbar ──
                CustomizeSectionHeader(
                    tr(R.string.s_yiqiyong),
                    tr(R.string.s_changantuodongpaixu),
                    iconColor
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(cardColor, RectangleShape)
                        .padding(horizontal = 10.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // An empty selection shows a placeholder text instead of an empty flow row.
                    if (selectedIds.value.isEmpty()) {
                        Text(
                            text = tr(R.string.s_zanwushuju),
                            fontSize = 11.sp,
                            color = iconColor.copy(alpha = 0.5f),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // closeBackground is passed in the chipColor position, so the chips
                            // use the same fill as the confirm circle.
                            ToolbarCustomizeViewActiveItems(
                                selectedIds,
                                itemsById,
                                swapThresholdPx,
                                onUpdateToolbarButtons,
                                slotCenters,
                                dragSlot,
                                dragOffset,
                                iconColor,
                                closeBackground,
                                cardColor
                            )(this)
                        }
                    }
                }

                // ── More buttons ──
                CustomizeSectionHeader(
                    tr(R.string.s_gengduoanniu),
                    tr(R.string.s_dianjiantianjiahuoyichu),
                    iconColor
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(cardColor, RectangleShape)
                        .padding(horizontal = 10.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The filter keeps the order of allItems and is recomputed on each
                    // recomposition. For example, with allItems [a, b, c] and selectedIds [a, c],
                    // the result is [b].
                    val addableItems = allItems.filter { it.id !in selectedIds.value }
                    if (addableItems.isEmpty()) {
                        Text(
                            text = tr(R.string.s_zanwushuju),
                            fontSize = 11.sp,
                            color = iconColor.copy(alpha = 0.5f),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            ToolbarCustomizeViewAddableItems(
                                addableItems,
                                iconColor,
                                onUpdateToolbarButtons,
                                selectedIds
                            )(this)
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
            }

            // On wide screens the bottom gap is a fixed 15 dp. Otherwise it uses the caller's
            // spacerHeight, read as dp.
            Spacer(Modifier.height(if (isLargeScreen) 15.dp else spacerHeight.dp))
        }
    }
}
