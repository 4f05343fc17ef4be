/*
 * Draws the keyboard resize overlay: a full-size box holds a frame the size of the keyboard,
 * anchored at the bottom center, with a width × height label and three pill handles. Each handle
 * uses dragging, which reports deltas in dp. A drag calls onDragStarted, then that handle's delta
 * callback on each move, then onDragEnd and onUserInteractionEnd when it finishes or is cancelled.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/** 键盘缩放覆盖层。 */
@Suppress("LongParameterList")
@Composable
fun KeyboardResizeOverlay(
    screenWidthDp: Int,
    keyboardWidthDp: Int,
    keyboardHeightDp: Int,
    keyboardOffsetYDp: Int,
    onWidthChange: (Int) -> Unit,
    onRightHandDragDelta: (Float) -> Unit,
    onLeftHandDragDelta: (Float) -> Unit,
    onHeightDragDelta: (Float) -> Unit,
    onDragEnd: () -> Unit,
    onDragStarted: () -> Unit,
    onUserInteractionEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The offset is added so the frame also covers the offset strip below the keyboard; with
    // height 250 and offset 20 the frame is 270 dp tall, while the label still reads 250.
    val keyboardTotalHeightDp = keyboardHeightDp + keyboardOffsetYDp
    // Passed to each handle's dragging modifier to turn pixel deltas into dp.
    val density = LocalDensity.current
    // Each handle's drag ends the user's interaction with the overlay too.
    val dragEnded = { onDragEnd(); onUserInteractionEnd() }

    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // The top handle negates dy, so dragging up by 10 dp reports +10 to onHeightDragDelta. The
        // side handles pass dx unchanged, so it is negative when dragging left.
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .size(width = keyboardWidthDp.dp, height = keyboardTotalHeightDp.dp),
        ) {
            // 容器内显示键盘宽度和高度
            Text(
                "$keyboardWidthDp × $keyboardHeightDp",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSecondary,
                modifier =
                    Modifier
                        .align(Alignment.Center)
                        .padding(4.dp)
                        .padding(bottom = 8.dp),
            )

            // 顶部手柄（高度调节）
            HandlePill(
                modifier =
                    Modifier
                        .align(Alignment.TopCenter)
                        .dragging(density, onDragStarted, dragEnded) { _, dy -> onHeightDragDelta(-dy) },
            )

            // 右缘手柄（宽度调节）
            HandlePill(
                modifier =
                    Modifier
                        .align(Alignment.CenterEnd)
                        .dragging(density, onDragStarted, dragEnded) { dx, _ -> onRightHandDragDelta(dx) },
            )

            // 左缘手柄（宽度调节）
            HandlePill(
                modifier =
                    Modifier
                        .align(Alignment.CenterStart)
                        .dragging(density, onDragStarted, dragEnded) { dx, _ -> onLeftHandDragDelta(dx) },
            )
        }
    }
}
