package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.graphics.Color
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.plugin.core.api.PluginResultItem

/** Rows of plugin items inside the plugin page's LazyColumn. */
internal fun LazyListScope.pluginEmojiRows(
        chunkedList: List<List<PluginResultItem>>,
        hasImageIcons: Boolean,
        columns: Int,
        onImageEmojiSelect: ((PluginResultItem) -> Unit)?,
        clipboardManager: ClipboardManager,
        context: Context,
        onEmojiSelect: (String) -> Unit,
        itemHeightDp: Int,
        backgroundColor: Color,
        textColor: Color,
) {
    // The key is the row index followed by each item's label and value, with a null value read
    // as empty, joined with "|".
    // contentType keeps image rows and text rows apart, so Compose reuses a row only for another
    // row of the same kind.
    itemsIndexed(
        items = chunkedList,
        key = { index, row -> "$index:" + row.joinToString("|") { it.label + "_" + (it.value ?: "") } },
        contentType = { _, _ ->
            if (hasImageIcons) "plugin_image_emoji_row" else "plugin_emoji_row"
        }
    ) { _, row ->
        PluginEmojiRow(
                row = row,
                columns = columns,
                onImageEmojiSelect = onImageEmojiSelect,
                clipboardManager = clipboardManager,
                context = context,
                onEmojiSelect = onEmojiSelect,
                itemHeightDp = itemHeightDp,
                backgroundColor = backgroundColor,
                textColor = textColor,
        )
    }
}
