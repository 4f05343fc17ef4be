package com.melrorio.xime.ui.keyboard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.melrorio.xime.data.EmojiCategory
import com.melrorio.xime.plugin.core.api.PluginResultItem

/** Hands the chosen emoji on: [value] when the entry has one, else the text shown ([this]). */
internal fun String.onSelect(context: Context, value: String?, onSelect: (String) -> Unit) {
    onSelect(value ?: this)
}

/** One emoji of the panel's grid; a tap chooses it. */
@Composable
internal fun EmojiButton(emoji: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.height(40.dp).clip(RoundedCornerShape(6.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(emoji, fontSize = 24.sp)
    }
}

/** A plugin's entry on a tile [itemHeightDp] high: its image when it has one, else its label; a tap chooses it. */
@Composable
internal fun PluginEmojiButton(
    item: PluginResultItem,
    onSelect: () -> Unit,
    itemHeightDp: Int,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.height(itemHeightDp.dp).clip(RoundedCornerShape(6.dp)).background(backgroundColor)
            .clickable(onClick = onSelect).padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (item.imageUrl != null) AsyncImage(item.imageUrl, item.label, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        else Text(item.label, color = textColor, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A category tab of the emoji panel: its [icon] (an emoji or a name; a plugin's own tab text when
 * [pluginIcon] has one), filled with [selectedColor] when it is the page shown.
 */
@Composable
internal fun EmojiCategoryTab(
    icon: String,
    pluginIcon: EmojiCategory.TabIcon?,
    isSelected: Boolean,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    selectedColor: Color,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.height(36.dp).clip(RoundedCornerShape(8.dp))
            .background(if (isSelected) selectedColor.copy(alpha = 0.15f) else backgroundColor)
            .clickable(onClick = onClick).padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(pluginIcon?.text ?: icon, color = if (isSelected) selectedColor else textColor, fontSize = 14.sp, maxLines = 1)
    }
}

/** A category tab of the symbol panel, drawn as the emoji panel's are. */
@Composable
internal fun SymbolCategoryTab(
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    selectedColor: Color,
    modifier: Modifier?,
) {
    EmojiCategoryTab(title, null, isSelected, onClick, backgroundColor, textColor, selectedColor, modifier ?: Modifier)
}

/** One symbol of the symbol panel; a tap chooses it. */
@Composable
internal fun SymbolButton(symbol: String, onClick: () -> Unit, modifier: Modifier, textColor: Color, color: Color) {
    Box(
        modifier = modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(6.dp)).background(color)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(symbol, color = textColor, fontSize = 18.sp)
    }
}
