/*
 * Draws one clipboard card at a fixed height, using an image card when the item is an image and a
 * text card otherwise. Pinned items get a pin icon on top. Colours and callbacks pass straight
 * through to the chosen card. The image file is resolved here by calling imageFileOf on the item.
 * The Box lets the pin icon align to the card's top-right corner.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.melrorio.xime.clipboard.ClipboardItem
import com.ximegboard.R

import java.io.File

@Composable
internal fun ClipboardItemCardContent(
    item: ClipboardItem,
    highlighted: Boolean,
    itemBgColor: Color,
    textColor: Color,
    subTextColor: Color,
    accentColor: Color,
    imageFileOf: ((ClipboardItem) -> File?)?,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onStartDrag: (() -> Unit)?,
) {
    Box {
        // Both card kinds share this modifier, so text and image cards fill the width at the same
        // 62 dp height.
        val cardModifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
        if (item.isImage) {
            // The safe call passes null both when no lookup is given and when the lookup itself
            // returns null.
            ClipboardImageCard(
                item = item,
                highlighted = highlighted,
                itemBgColor = itemBgColor,
                textColor = textColor,
                subTextColor = subTextColor,
                accentColor = accentColor,
                imageFile = imageFileOf?.invoke(item),
                modifier = cardModifier,
                onClick = onClick,
                onLongClick = onLongClick,
                itemId = item.id,
                onStartDrag = onStartDrag,
            )
        } else {
            // The text card is given no subTextColor; only the image card receives it.
            GridItemCard(
                content = item.text,
                highlighted = highlighted,
                itemBgColor = itemBgColor,
                textColor = textColor,
                accentColor = accentColor,
                modifier = cardModifier,
                onClick = onClick,
                onLongClick = onLongClick,
                itemId = item.id,
                onStartDrag = onStartDrag,
            )
        }

        // Pinned items get a small pin marker in the top-right corner.
        if (item.isPinned) {
            // It is drawn after the card in the same Box, so it sits on top of the card.
            Icon(
                imageVector = Icons.Outlined.PushPin,
                contentDescription = stringResource(R.string.s_zhiding),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(14.dp),
                tint = accentColor,
            )
        }
    }
}
