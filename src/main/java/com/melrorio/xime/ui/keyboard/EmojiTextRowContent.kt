/*
 * Draws one row of text emojis as EmojiButtons of equal weight with 2 dp gaps. A click calls the
 * onSelect extension on the emoji, with the emoji itself as the value. Spacers pad a short row up
 * to the column count.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One row of text emojis, padded with spacers up to [columns]. */
@Composable
internal fun TextEmojiRow(
        rowEmojis: List<String>,
        columns: Int,
        context: Context,
        onEmojiSelect: (String) -> Unit,
) {
                            Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                                    verticalAlignment = Alignment.Top,
                            ) {
                                rowEmojis.forEach { emoji ->
                                    EmojiButton(
                                            emoji,
                                            {
                                                // The emoji string is both the receiver and the
                                                // value, unlike plugin items, which carry a separate
                                                // label and value.
                                                emoji.onSelect(context, emoji, onEmojiSelect)
                                            },
                                            Modifier.weight(1f),
                                    )
                                }
                                // Example: 20 emojis in 8 columns leave a last row of 4, padded
                                // with 4 spacers so its buttons match the width of full rows.
                                repeat(columns - rowEmojis.size) { Spacer(Modifier.weight(1f)) }
                            }
}
