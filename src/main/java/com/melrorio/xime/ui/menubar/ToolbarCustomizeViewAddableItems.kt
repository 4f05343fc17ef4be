/*
 * Draws one outlined circle with a label for each button that is not on the toolbar yet. Tapping a
 * circle appends its id to the shared selectedIds list through ToolbarCustomizeViewItemClick in
 * mode 0. The caller builds addableItems by leaving out the selected ids. After a tap it
 * recomputes that list, so the tapped button moves from this section to the active chips.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.ui.keyboard.ToolbarButtonIcon

internal class ToolbarCustomizeViewAddableItems(
    private val addableItems: List<ToolbarButtonItem>,
    private val textColor: Color,
    private val onUpdateToolbarButtons: ((List<String>) -> Unit)?,
    private val selectedIds: MutableState<List<String>>
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Each entry uses the same 60 dp column width and 44 dp circle as the active chips, so
        // both flow rows line up.
        addableItems.forEach { item ->
            Column(
                modifier = Modifier.width(60.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fill is transparent and only a faint ring marks the circle. Mode 0 appends
                // the id to the end of selectedIds, and only when it is not already there, so a
                // repeated tap adds nothing.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(
                            Color.Transparent,
                            RectangleShape
                        )
                        .border(
                            1.dp,
                            textColor.copy(alpha = 0.15f),
                            CircleShape
                        )
                        .clickable(
                            onClick = ToolbarCustomizeViewItemClick(
                                item, selectedIds, onUpdateToolbarButtons, 0
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    ToolbarButtonIcon(
                        item = item,
                        tint = textColor.copy(alpha = 0.8f),
                        modifier = Modifier.size(22.dp)
                    )
                }
                Spacer(Modifier.height(4.dp))
                // The label is limited to one line with an ellipsis, matching the active chip
                // labels.
                Text(
                    text = item.label,
                    fontSize = 10.sp,
                    color = textColor.copy(alpha = 0.8f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
