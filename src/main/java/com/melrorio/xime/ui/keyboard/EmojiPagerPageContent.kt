/*
 * Renders one pager page. The page index picks an emoji category for the first indices and a
 * plugin category after them, in the same order EmojiKeyboardLayout builds. A plugin category that
 * carries item results becomes a lazy grid of PluginEmojiRow rows, sized by the plugin's layout
 * values or by defaults. Any other category shows a hint when it has no emojis, or otherwise a
 * lazy grid of TextEmojiRow rows.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.data.EmojiCategory
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.ximegboard.R

/** One pager page: the plugin item grid, the empty hint or the text emoji grid. */
@Composable
internal fun EmojiPagerPageContent(
        page: Int,
        categories: List<EmojiCategory>,
        pluginCategories: List<EmojiCategory>,
        columns: Int,
        onImageEmojiSelect: ((PluginResultItem) -> Unit)?,
        clipboardManager: ClipboardManager,
        context: Context,
        onEmojiSelect: (String) -> Unit,
        backgroundColor: Color,
        textColor: Color,
) {
        // This uses the same page-to-category rule as the layout. Example: page 12 with 9 emoji
        // categories reads pluginCategories[3].
        val category =
                if (page < categories.size) categories[page]
                else pluginCategories[page - categories.size]

        val isPlugin = category.isPlugin
        val emojiItems = category.emojiItems

        // The plugin grid is used only when the category is a plugin one and its item list is
        // non-null; a plugin category without items falls through to the emojis-based branches.
        if (isPlugin && emojiItems != null) {
            // A single item with an image is enough to switch the whole page to image sizing and
            // spacing.
            val hasImageIcons = emojiItems.any { it.imageUrl != null }

            // 获取布局参数（插件未设置时使用默认值）
            var pluginLayoutColumns = if (hasImageIcons) 6 else columns
            // A positive layoutColumns from the plugin overrides the default: 6 for image pages,
            // or the width-derived count for text pages. Zero or a negative value keeps the
            // default, so the chunk size stays positive.
            if (category.layoutColumns > 0) {
                pluginLayoutColumns = category.layoutColumns
            }
            // Item height follows the same rule: the plugin's value if positive, otherwise 60 dp
            // with images or 40 dp without.
            val pluginLayoutItemHeight =
                    if (category.layoutItemHeightDp > 0) category.layoutItemHeightDp
                    else if (hasImageIcons) 60 else 40

            // Rows are rechunked only when the items or the column count change. Example: 14 items
            // in 6 columns give rows of 6, 6 and 2.
            val chunkedList = remember(emojiItems, pluginLayoutColumns) { emojiItems.chunked(pluginLayoutColumns) }

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement =
                    Arrangement.spacedBy(
                        if (hasImageIcons) 6.dp else 2.dp
                    ),
            ) {
                pluginEmojiRows(
                        chunkedList = chunkedList,
                        hasImageIcons = hasImageIcons,
                        columns = pluginLayoutColumns,
                        onImageEmojiSelect = onImageEmojiSelect,
                        clipboardManager = clipboardManager,
                        context = context,
                        onEmojiSelect = onEmojiSelect,
                        itemHeightDp = pluginLayoutItemHeight,
                        backgroundColor = backgroundColor,
                        textColor = textColor,
                )
            }
        } else if (category.emojis.isEmpty()) {
            // Hint shown centred for a category with no emojis.
            Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
            ) {
                Text(
                        text = tr(R.string.s_zanwuzuijinshiyong),
                        color = textColor.copy(alpha = 0.5f),
                        fontSize = 14.sp,
                )
            }
        } else {
            LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Text emojis are split into rows of the width-derived column count; the last row
                // may be shorter.
                items(category.emojis.chunked(columns)) { rowEmojis ->
                    TextEmojiRow(
                            rowEmojis = rowEmojis,
                            columns = columns,
                            context = context,
                            onEmojiSelect = onEmojiSelect,
                    )
                }
            }
        }
}
