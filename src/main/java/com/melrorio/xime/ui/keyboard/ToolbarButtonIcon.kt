/*
 * Draws a toolbar button's face by the item's kind: an action shows its icon, with its label as
 * the icon's description; a schema switch shows its label's first character, centred in a box
 * sized by the given modifier.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.melrorio.xime.keyboard.ToolbarButtonItem

/** A toolbar button's face: an action's icon, a schema switch's first letter. */
@JvmName("ToolbarButtonIcon")
@Composable
fun ToolbarButtonIcon(item: ToolbarButtonItem, tint: Color, modifier: Modifier = Modifier) {
    when (item) {
        is ToolbarButtonItem.Action -> Icon(item.icon, item.label, modifier, tint = tint)
        is ToolbarButtonItem.SchemaSwitch -> Box(modifier, contentAlignment = Alignment.Center) {
            // take(1) on an empty label gives an empty string, so the box then shows no text.
            Text(item.label.take(1), color = tint, fontSize = 14.sp)
        }
    }
}
