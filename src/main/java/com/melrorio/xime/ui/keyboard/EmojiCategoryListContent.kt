package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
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
    // The key joins each item's label and value, with a null value read as empty, using "|".
    // contentType keeps image rows and text rows apart, so Compose reuses a row only for another
    // row of the same kind.
    items(
        items = chunkedList,
        key = { row -> row.joinToString("|") { it.label + "_" + (it.value ?: "") } },
        contentType = {
            if (hasImageIcons) "plugin_image_emoji_row" else "plugin_emoji_row"
        }
    ) { row ->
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
