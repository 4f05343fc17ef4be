/*
 * Draws the add button's content: a 16dp star icon, a 4dp gap and a label, all in one tint. The
 * RowScope receiver means it can only be used as row content, such as a TextButton's.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ximegboard.R

@Composable
internal fun androidx.compose.foundation.layout.RowScope.StarChipContent(
    tint: Color,
) {
    // The icon has no content description, so the text beside it is the only label accessibility
    // services get.
    Icon(
        imageVector = Icons.Filled.Star,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = tint
    )
    Spacer(modifier = Modifier.width(4.dp))
    Text(
        text = tr(R.string.s_tianjiadaokuaijiefasong),
        fontSize = 13.sp,
        color = tint
    )
}
