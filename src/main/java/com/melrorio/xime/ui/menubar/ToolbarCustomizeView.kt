package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.ToolbarButtonItem

/**
 * The toolbar's editor: the buttons it shows ([selectedIds], in order; a badge removes one, a long
 * drag moves it) over the buttons of [allItems] it may add. Every change goes to [onUpdate] with
 * the new ids; [onDone] closes the editor.
 */
@Composable
fun ToolbarCustomizeView(
    allItems: List<ToolbarButtonItem>,
    selectedIds: List<String>,
    defaultIds: List<String>,
    enabled: Boolean,
    containerColor: Color,
    itemColor: Color,
    chipColor: Color,
    iconColor: Color,
    onUpdate: (List<String>) -> Unit,
    onDone: () -> Unit,
    spacerHeight: Int,
    modifier: Modifier = Modifier,
) {
    val selected = remember { mutableStateOf(selectedIds) }
    val slotCenters = remember { mutableStateMapOf<Int, Offset>() }
    val dragSlot = remember { mutableStateOf(-1) }
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    // A dragged button swaps with its neighbour once it is moved this far past its slot.
    val swapThresholdPx = with(LocalDensity.current) { 24.dp.toPx() }
    val content = ToolbarCustomizeViewContent(
        containerColor, spacerHeight, chipColor, onDone, iconColor, itemColor, selected,
        allItems.associateBy { it.id }, swapThresholdPx, onUpdate, slotCenters, dragSlot, dragOffset, ArrayList(allItems),
    )
    BoxWithConstraints(modifier = modifier) { content(this) }
}

/** A section's title with its hint under it. */
@Composable
internal fun CustomizeSectionHeader(title: String, hint: String, color: Color) {
    Column(modifier = Modifier.padding(top = 8.dp, start = 4.dp)) {
        Text(title, color = color, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Text(hint, color = color.copy(alpha = 0.6f), fontSize = 11.sp)
    }
}
