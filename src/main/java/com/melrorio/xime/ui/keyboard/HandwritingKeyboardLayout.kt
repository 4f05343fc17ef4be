package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.automirrored.filled.KeyboardReturn
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.model.ModelManager
import com.ximegboard.R
import kotlinx.coroutines.Job

/** The side sheet's width and the dock's height, where the gesture handler looks for its keys. */
private val SHEET_WIDTH = 56.dp
private val DOCK_HEIGHT = 48.dp

/** The dock's keys and their widths (in fifths of the width, as the gesture handler divides it). */
private val DOCK_WEIGHTS = listOf(1f, 0.7f, 1.8f, 0.7f, 1f)

/**
 * The handwriting keyboard: characters are written over the whole pad, one on top of the other; a
 * side sheet of punctuation and delete stands on the right, a dock (symbols, numbers, space, the
 * keyboard switch, enter) at the bottom. After each stroke the strokes not yet settled are
 * recognized ([onRecognition] gets each character's best reading); a pause settles the
 * strokes before it ([onSegmentSettled]), which fade. Delete takes back the last unsettled stroke
 * ([onUndoActive] when none is left), else it is a key as the others ([onKeyPress]); a key ends
 * the writing, and so does a key of a hardware keyboard (a change of [endSignal]). Without the handwriting model the pad asks for it.
 */
@Composable
fun HandwritingKeyboardLayout(
    onKeyPress: (String) -> Unit,
    onButtonFeedback: ((String) -> Unit)?,
    onRecognition: ((String) -> Unit)?,
    onUndoActive: (() -> Unit)?,
    onSegmentSettled: ((List<List<StrokePoint>>) -> Unit)?,
    backgroundColor: Color,
    strokeColor: Color,
    keyColor: Color,
    horizontalPaddingDp: Int,
    modifier: Modifier,
    heightDp: Int,
    textColor: Color,
    endSignal: Int = 0,
) {
    val recognizer = rememberHandwritingRecognizer()
    val padModifier = modifier.fillMaxWidth().height(heightDp.dp).background(backgroundColor).padding(horizontal = horizontalPaddingDp.dp)
    if (recognizer == null) return MissingModelNotice(padModifier, textColor)
    val strokes = remember { mutableStateListOf<List<StrokePoint>>() }
    val pressedButton = remember { mutableIntStateOf(-1) }
    val lastStrokeEndMs = remember { mutableLongStateOf(0L) }
    val currentStrokePoints = remember { mutableStateOf(emptyList<StrokePoint>()) }
    val dragVersion = remember { mutableIntStateOf(0) }
    val recognizeJob = remember { mutableStateOf<Job?>(null) }
    val settledCount = remember { mutableIntStateOf(0) }
    val fadingPrefix = remember { mutableIntStateOf(0) }
    val gonePrefix = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val sheetWidthPx = with(density) { SHEET_WIDTH.toPx() }
    val dockHeightPx = with(density) { DOCK_HEIGHT.toPx() }
    // The writing ends: the strokes go, and so does a reading of them still under way.
    val endWriting = {
        recognizeJob.value?.cancel()
        resetHandwritingState(strokes, recognizer, fadingPrefix, gonePrefix, settledCount, dragVersion)
    }
    // A key ends the writing (delete only when it takes back no stroke).
    val onKey = { key: String ->
        if (key != "delete") endWriting()
        onKeyPress(key)
    }
    val shownAtSignal = remember { endSignal }
    LaunchedEffect(endSignal) {
        if (endSignal != shownAtSignal) endWriting()
    }
    Box(
        modifier = padModifier
            .pointerInput(recognizer) {
                awaitEachGesture {
                    handleHandwritingGesture(
                        sheetWidthPx, dockHeightPx, strokes, onButtonFeedback, recognizer, onUndoActive, onKey,
                        pressedButton, lastStrokeEndMs, currentStrokePoints, dragVersion, scope, recognizeJob,
                        settledCount, onSegmentSettled, onRecognition, fadingPrefix, gonePrefix,
                    )
                }
            }
            // The strokes before gonePrefix are gone, those up to fadingPrefix fade (the drawer's two bounds).
            .drawBehind(StrokeOverlayDrawer(strokes, strokeColor, gonePrefix, fadingPrefix, currentStrokePoints)),
    ) {
        val sheetLabels = listOf("，", "。", "？", "！")
        Column(modifier = Modifier.align(Alignment.TopEnd).width(SHEET_WIDTH).fillMaxHeight().padding(bottom = DOCK_HEIGHT)) {
            sheetLabels.forEachIndexed { index, label ->
                PadKey(index, pressedButton, keyColor, Modifier.fillMaxWidth().weight(1f)) { Text(label, color = textColor, fontSize = 18.sp) }
            }
            PadKey(4, pressedButton, keyColor, Modifier.fillMaxWidth().weight(1f)) {
                PadIcon(Icons.AutoMirrored.Filled.Backspace, tr(R.string.keyboard_delete), textColor)
            }
        }
        Row(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(DOCK_HEIGHT)) {
            DOCK_WEIGHTS.forEachIndexed { index, weight ->
                PadKey(index + 5, pressedButton, keyColor, Modifier.weight(weight).fillMaxHeight()) {
                    when (index) {
                        0 -> Text(tr(R.string.keyboard_symbol), color = textColor)
                        1 -> Text("123", color = textColor)
                        2 -> Text(tr(R.string.keyboard_space), color = textColor)
                        3 -> PadIcon(Icons.Filled.Language, tr(R.string.s_zhongyingqiehuan), textColor)
                        else -> PadIcon(Icons.AutoMirrored.Filled.KeyboardReturn, tr(R.string.s_huiche), textColor)
                    }
                }
            }
        }
    }
}

/** The handwriting model's recognizer, or null when the model is not there. */
@Composable
internal fun rememberHandwritingRecognizer(): OverlappedHandwritingRecognizer? {
    val context = LocalContext.current
    return remember {
        runCatching { OverlappedHandwritingRecognizer(ModelManager.getModelDir(context, "ochwpro")) }.getOrNull()
    }
}

/** What a handwriting pad shows without the model: a request to download it. */
@Composable
internal fun MissingModelNotice(modifier: Modifier, textColor: Color) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(tr(R.string.s_qingxianxiazaimoxingwenjian), color = textColor)
    }
}

/** A key of the pad, drawn pressed while the gesture handler marks it ([index], see its numbering). */
@Composable
private fun PadKey(index: Int, pressedButton: MutableIntState, keyColor: Color, modifier: Modifier, label: @Composable () -> Unit) {
    val color = if (pressedButton.intValue == index) keyColor.copy(alpha = 0.6f) else keyColor
    Box(modifier = modifier.padding(2.dp).background(color, RoundedCornerShape(6.dp)), contentAlignment = Alignment.Center) { label() }
}

@Composable
private fun PadIcon(icon: ImageVector, description: String, tint: Color) = Icon(icon, contentDescription = description, tint = tint)

/**
 * The strokes written on a pad in [color]: those from [gonePrefix] on (the ones before it have
 * faded out), the settled ones before [fadingPrefix] fading, and the stroke being drawn.
 */
fun drawStrokes(
    drawScope: DrawScope,
    strokes: List<List<StrokePoint>>,
    color: Color,
    gonePrefix: Int,
    fadingPrefix: Int,
    currentStrokePoints: List<StrokePoint>,
) = with(drawScope) {
    renderStrokes(strokes.drop(gonePrefix).take(maxOf(0, fadingPrefix - gonePrefix)), emptyList(), color.copy(alpha = 0.35f))
    renderStrokes(strokes.drop(maxOf(gonePrefix, fadingPrefix)), currentStrokePoints, color)
}

/** [strokes] and the stroke being drawn, [current], in [color]. */
fun DrawScope.renderStrokes(strokes: List<List<StrokePoint>>, current: List<StrokePoint>, color: Color) {
    strokes.forEach { drawStroke(it, color) }
    drawStroke(current, color)
}

private fun DrawScope.drawStroke(stroke: List<StrokePoint>, color: Color) {
    for (i in 1 until stroke.size) {
        drawLine(color, Offset(stroke[i - 1].x, stroke[i - 1].y), Offset(stroke[i].x, stroke[i].y), strokeWidth = 4.dp.toPx(), cap = StrokeCap.Round)
    }
}
