/*
 * Draws the small grab handle placed on each edge of the resize overlay; callers supply its
 * position and drag handling through the modifier.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * 拖动手柄胶囊形状组件。
 *
 * 半透明胶囊形状，用于拖动调节。
 *
 * @param modifier Modifier
 */
@Composable
fun HandlePill(modifier: Modifier = Modifier) {
    // The caller's modifier comes first so its alignment and drag input apply. The 3 dp corner
    // radius is half the 6 dp height, which gives the capsule fully round ends.
    Box(
        modifier =
            modifier
                .size(width = 28.dp, height = 6.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                ),
    )
}
