/*
 * Draws one rounded chip per entry of splitParts, filled with selectedColor and white text when
 * its index is in selectedIndices. Each chip also records its layout coordinates in chipBounds
 * under that same index, which the gesture handler uses to map touches back to positions in
 * splitParts. Because selection is read from the snapshot list during composition, changing
 * selectedIndices recolours the chips.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun FlowChipsContent(
    splitParts: List<String>,
    selectedIndices: SnapshotStateList<Int>,
    chipBounds: MutableMap<Int, LayoutCoordinates>,
    selectedColor: Color,
    chipBackground: Color,
    textColor: Color,
) {
    // Chips are emitted straight into the caller's layout scope, so an enclosing FlowRow decides
    // wrapping and spacing.
    splitParts.forEachIndexed { index, part ->
        val isSelected = selectedIndices.contains(index)
        // onGloballyPositioned comes before clip and padding, so the stored bounds cover the whole
        // padded chip and the padding counts as part of the touch target.
        Box(
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    chipBounds[index] = coordinates
                }
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isSelected) selectedColor
                    else chipBackground
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = part,
                fontSize = 14.sp,
                color = if (isSelected) Color.White else textColor,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
