/*
 * Draws one row of plugin items as buttons of equal weight and routes each click by the item's
 * kind. An item with an imageUrl goes to onImageEmojiSelect when the caller gave one; otherwise it
 * is committed as an image through the clipboard manager. An item without an imageUrl is passed,
 * with its value and onEmojiSelect, to the onSelect extension on its label. Trailing spacers fill
 * the row up to the column count so that cells line up with those of full rows.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.plugin.core.api.PluginResultItem

/** One row of plugin items, padded with spacers up to [columns]. */
@Composable
internal fun PluginEmojiRow(
        row: List<PluginResultItem>,
        columns: Int,
        onImageEmojiSelect: ((PluginResultItem) -> Unit)?,
        clipboardManager: ClipboardManager,
        context: Context,
        onEmojiSelect: (String) -> Unit,
        itemHeightDp: Int,
        backgroundColor: Color,
        textColor: Color,
) {
                            // Gaps are 6 dp, and every button and spacer has weight 1. Each cell
                            // therefore gets an equal share of the width left after the gaps.
                            Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalAlignment = Alignment.Top,
                            ) {
                                row.forEach { pluginItem ->
                                    PluginEmojiButton(
                                            item = pluginItem,
                                            onSelect = {
                                                val imageUrl = pluginItem.imageUrl
                                                if (imageUrl != null) {
                                                    // Image emoji: hand it to the caller, or commit it directly
                                                    if (onImageEmojiSelect != null) {
                                                        // The caller's handler takes precedence and receives
                                                        // the whole item, not just the URL.
                                                        onImageEmojiSelect(pluginItem)
                                                    } else {
                                                        // Without a handler, the image URL is committed
                                                        // directly using the context.
                                                        clipboardManager.commitImageToInputField(context, imageUrl)
                                                    }
                                                } else {
                                                    // Text emoji: use regular commit
                                                    pluginItem.label.onSelect(
                                                            context = context,
                                                            value = pluginItem.value,
                                                            onSelect = onEmojiSelect
                                                    )
                                                }
                                            },
                                            itemHeightDp = itemHeightDp,
                                            backgroundColor = backgroundColor,
                                            textColor = textColor,
                                            modifier = Modifier.weight(1f)
                                    )
                                }
                                // Example: in 6 columns, a last row of 2 items adds 4 spacers, so
                                // its 2 buttons keep the width of a full row's cells; a full row
                                // adds none.
                                repeat(columns - row.size) {
                                    // Spacers take the item height, so a padded cell has the same
                                    // size as a button cell.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                            .height(itemHeightDp.dp),
                                    )
                                }
                            }
}
