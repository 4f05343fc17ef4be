package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.melrorio.xime.i18n.tr
import com.ximegboard.R
import kotlin.math.roundToInt

/**
 * The resize overlay as the input view's content calls it, with the size being tried out:
 * [previewHeightDp] high over [bottomPaddingDp], within [marginStartDp] and [marginEndDp] of the
 * screen's sides. The handles change them (each drag ends with [onUpdateUi]); save keeps them,
 * cancel drops them. The bottom padding has no handle of its own here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun KeyboardResizeOverlay(
    previewHeightDp: Int,
    bottomPaddingDp: Int,
    marginStartDp: Int,
    marginEndDp: Int,
    onHeightChange: (Int) -> Unit,
    onBottomPaddingChange: (Int) -> Unit,
    onMarginStartChange: (Int) -> Unit,
    onMarginEndChange: (Int) -> Unit,
    onSave: () -> Unit,
    onUpdateUi: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    Box(modifier = modifier) {
        KeyboardResizeOverlay(
            screenWidthDp = screenWidthDp,
            keyboardWidthDp = screenWidthDp - marginStartDp - marginEndDp,
            keyboardHeightDp = previewHeightDp,
            keyboardOffsetYDp = bottomPaddingDp,
            onWidthChange = { width -> onMarginEndChange((screenWidthDp - marginStartDp - width).coerceAtLeast(0)) },
            onRightHandDragDelta = { dx -> onMarginEndChange((marginEndDp - dx).roundToInt().coerceAtLeast(0)) },
            onLeftHandDragDelta = { dx -> onMarginStartChange((marginStartDp + dx).roundToInt().coerceAtLeast(0)) },
            onHeightDragDelta = { dy -> onHeightChange((previewHeightDp + dy).roundToInt().coerceAtLeast(0)) },
            onDragEnd = onUpdateUi,
            onDragStarted = {},
            onUserInteractionEnd = onUpdateUi,
        )
        Row(modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)) {
            TextButton(onClick = onCancel) { Text(tr(R.string.s_quxiao)) }
            TextButton(onClick = onSave) { Text(tr(R.string.s_baocun)) }
        }
    }
}
