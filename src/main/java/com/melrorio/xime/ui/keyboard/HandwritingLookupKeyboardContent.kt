/*
 * Lays out the handwriting lookup keyboard as three stacked layers in one box. The first is a
 * full-size gesture surface that turns touches into strokes through handleHandwritingStrokes, the
 * second a canvas that draws saved and in-progress strokes, and the third a bottom row with back
 * and enter keys. This composable owns none of the stroke state: the caller passes in the holders.
 * The gesture handler writes to them and bumps dragVersion, and the canvas is rebuilt from them
 * whenever dragVersion changes.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.ximegboard.R
import kotlinx.coroutines.CoroutineScope
import okio.isTablet

/**
 * Every mutable stroke holder comes from the caller, so it outlives recomposition of this function
 * and is shared by the gesture handler, the recognition coroutine and the canvas.
 */
@Composable
internal fun HandwritingLookupKeyboardContent(
    modifier: Modifier,
    uiState: KeyboardUiState,
    scope: CoroutineScope,
    recognizer: OverlappedHandwritingRecognizer,
    onCandidates: ((List<String>) -> Unit)?,
    strokeColor: Color,
    strokes: androidx.compose.runtime.snapshots.SnapshotStateList<List<com.melrorio.xime.handwriting.StrokePoint>>,
    lastStrokeEndMs: androidx.compose.runtime.MutableLongState,
    currentStrokePoints: androidx.compose.runtime.MutableState<List<com.melrorio.xime.handwriting.StrokePoint>>,
    dragVersion: androidx.compose.runtime.MutableIntState,
    recognizeJob: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    settledCount: androidx.compose.runtime.MutableIntState,
    fadingPrefix: androidx.compose.runtime.MutableIntState,
    gonePrefix: androidx.compose.runtime.MutableIntState,
    onBackClick: () -> Unit,
    keyColor: Color,
    keyTextColor: Color,
    onKeyLongClick: ((String) -> Unit)?,
    enabled: Boolean,
    keyRadius: Float,
    keyElevation: Float,
    onEnter: ((String) -> Unit)?,
) {
    // The outer box drops its 10 dp bottom padding in floating mode, and children later in this
    // box are drawn over earlier ones.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(bottom = if (uiState.isFloatingMode) 0.dp else 10.dp)
    ) {
        // This layer only collects pointer input and draws nothing itself.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // With the Unit key the pointer block starts once and is not restarted on
                    // recomposition, so it keeps the lambdas and holders it captured then;
                    // awaitEachGesture runs one handler call per touch, from first down to
                    // release.
                    awaitEachGesture {
                        // Each call records at most one stroke and may launch recognition when the
                        // finger lifts.
                        handleHandwritingStrokes(
                            strokes = strokes,
                            lastStrokeEndMs = lastStrokeEndMs,
                            currentStrokePoints = currentStrokePoints,
                            dragVersion = dragVersion,
                            scope = scope,
                            recognizeJob = recognizeJob,
                            settledCount = settledCount,
                            onCandidates = onCandidates,
                            recognizer = recognizer,
                            fadingPrefix = fadingPrefix,
                            gonePrefix = gonePrefix,
                        )
                    }
                }
        )

        // Keyed on dragVersion so the canvas is rebuilt on every stroke update.
        key(dragVersion.intValue) {
            // The canvas reads the holders at draw time, so the stroke list, both prefix counts
            // and the live stroke are current as of the last dragVersion bump.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // gonePrefix and fadingPrefix are passed as plain counts of leading strokes in
                // strokes; how each range is rendered is up to drawStrokes.
                drawStrokes(
                    drawScope = this,
                    strokes = strokes,
                    color = strokeColor,
                    gonePrefix = gonePrefix.intValue,
                    fadingPrefix = fadingPrefix.intValue,
                    currentStrokePoints = currentStrokePoints.value,
                )
            }
        }

        // With weights 3 and 1, the empty box takes the top three quarters of the height and the
        // key row the bottom quarter.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start,
        ) {
            // Empty filler that pushes the key row to the bottom; it has no pointer handling of
            // its own.
            Box(Modifier.weight(3f).fillMaxWidth())

            // Side padding depends on the device type, and the 8 dp bottom padding keeps the keys
            // off the lower edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(
                        start = keyboardSidePaddingDp(isTablet()),
                        end = keyboardSidePaddingDp(isTablet()),
                        bottom = 8.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // With weights 1, 4 and 1, each key gets one sixth of the row width, e.g. 60 px of
                // a 360 px row after padding.
                KeyButton(
                    text = tr(R.string.s_fanhui),
                    onClick = onBackClick,
                    color = keyColor,
                    textColor = keyTextColor,
                    modifier = Modifier.weight(1f),
                    onLongClick = { onKeyLongClick?.invoke("返回") },
                    enabled = enabled,
                    cornerRadius = keyRadius,
                    elevation = keyElevation,
                )

                // The spacer keeps the middle of the row free of keys.
                Spacer(modifier = Modifier.weight(4f))

                // Enter sends a newline string through onEnter, and both keys pass a fixed label
                // string to onKeyLongClick rather than the translated text shown on them.
                KeyButton(
                    text = tr(R.string.s_huiche),
                    onClick = { onEnter?.invoke("\n") },
                    color = keyColor,
                    textColor = keyTextColor,
                    modifier = Modifier.weight(1f),
                    onLongClick = { onKeyLongClick?.invoke("回车") },
                    enabled = enabled,
                    cornerRadius = keyRadius,
                    elevation = keyElevation,
                )
            }
        }
    }
}
