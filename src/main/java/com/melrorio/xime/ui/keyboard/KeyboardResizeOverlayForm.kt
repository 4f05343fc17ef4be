package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.melrorio.xime.i18n.tr
import com.ximegboard.R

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
    // The handles keep the callbacks of their first composition, so these read the size as it is now.
    val height by rememberUpdatedState(previewHeightDp)
    val marginStart by rememberUpdatedState(marginStartDp)
    val marginEnd by rememberUpdatedState(marginEndDp)
    val steps = remember { DragSteps() }
    // As the first commit opens the panel: side margins may not make the keyboard narrower than 180 dp.
    val maxMarginDp = ((screenWidthDp - 180) / 2).coerceAtLeast(0)
    Box(modifier = modifier) {
        KeyboardResizeOverlay(
            screenWidthDp = screenWidthDp,
            keyboardWidthDp = screenWidthDp - marginStartDp - marginEndDp,
            keyboardHeightDp = previewHeightDp,
            keyboardOffsetYDp = bottomPaddingDp,
            onWidthChange = { width -> onMarginEndChange((screenWidthDp - marginStart - width).coerceIn(0, maxMarginDp)) },
            onRightHandDragDelta = { dx -> onMarginEndChange((marginEnd - steps.take(0, dx)).coerceIn(0, maxMarginDp)) },
            onLeftHandDragDelta = { dx -> onMarginStartChange((marginStart + steps.take(1, dx)).coerceIn(0, maxMarginDp)) },
            onHeightDragDelta = { dy -> onHeightChange((height + steps.take(2, dy)).coerceAtLeast(0)) },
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

/** Whole dp of each handle's drag (by index); the part of a move short of one dp is kept for the next. */
private class DragSteps {
    private val rest = FloatArray(3)

    fun take(handle: Int, deltaDp: Float): Int {
        rest[handle] += deltaDp
        val step = rest[handle].toInt()
        rest[handle] -= step
        return step
    }
}
