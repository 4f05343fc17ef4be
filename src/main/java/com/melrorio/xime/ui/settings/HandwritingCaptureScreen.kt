/*
 * Collects handwriting samples for chosen characters and exports them as JSON. The screen turns
 * the typed text into character chips and records drag points on a square canvas as timed strokes.
 * On save it rebases the stroke times, adds the recognizer's reading when a recognizer is
 * available, and hands the sample to the view model. The view model keeps the samples in a
 * StateFlow that drives the counts shown. It writes the JSON file off the main thread and reports
 * the outcome as one-off events, which the screen collects while it is composed.
 */
package com.melrorio.xime.ui.settings

import android.app.Application
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.handwriting.capture.HandwritingSample
import com.melrorio.xime.handwriting.capture.StrokePointMs
import com.melrorio.xime.ui.keyboard.rememberHandwritingRecognizer
import com.ximegboard.R
import java.io.File
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** The handwriting samples captured in this session, kept as they are drawn, and their export. */
class HandwritingCaptureViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Every add swaps in a new list rather than changing the old one, so the StateFlow emits it
     * and the counts recompose.
     */
    val _samples = MutableStateFlow<List<HandwritingSample>>(emptyList())
    val samples: StateFlow<List<HandwritingSample>> = _samples.asStateFlow()

    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects is lost
     * rather than kept for later.
     */
    private val _events = MutableSharedFlow<CaptureEvent>()
    val events: SharedFlow<CaptureEvent> = _events.asSharedFlow()

    fun addSample(sample: HandwritingSample) {
        // update retries its compare-and-set, so two adds that happen at once both keep their
        // sample.
        _samples.update { it + sample }
    }

    /**
     * Writes the samples as JSON to files/handwriting_capture/<time>.json and reports where, or with
     * [share] offers the file to other apps through the app's file provider.
     */
    fun exportSamples(share: Boolean = false) {
        // The list is taken before the coroutine starts, so samples added during the write are not
        // in this file.
        val samples = _samples.value
        val app = getApplication<Application>()
        // viewModelScope keeps the export running through recomposition and configuration changes,
        // and cancels it when the view model is cleared.
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // The result of mkdirs is ignored. If the folder is missing, writeText throws,
                    // and runCatching turns that into an Error event.
                    val dir = File(app.filesDir, "handwriting_capture").apply { mkdirs() }
                    // The name carries the current time in milliseconds, as in
                    // samples_<millis>.json, and the block's value is the File itself.
                    File(dir, "samples_${System.currentTimeMillis()}.json").apply { writeText(samplesJson(samples).toString()) }
                }
            }
            // getUriForFile throws when no provider is declared with this authority or its paths
            // don't cover the file. mapCatching turns that into an Error too. A failure without a
            // message falls back to its toString().
            result.mapCatching { if (share) CaptureEvent.Share(it.name, FileProvider.getUriForFile(app, app.packageName + ".fileprovider", it)) else CaptureEvent.Saved(it.path) }
                .onSuccess { _events.emit(it) }
                .onFailure { _events.emit(CaptureEvent.Error(it.message ?: it.toString())) }
        }
    }

    /**
     * Each sample becomes an object, and each stroke becomes an array of [x, y, timeMs] points,
     * e.g. [[[10.0,20.0,0],[12.0,25.0,16]]]. A missing reading is stored as JSONObject.NULL,
     * because putting a Kotlin null would remove the key instead of writing null.
     */
    private fun samplesJson(samples: List<HandwritingSample>): JSONArray = JSONArray().apply {
        for (sample in samples) {
            val strokes = JSONArray()
            for (stroke in sample.strokes) {
                strokes.put(JSONArray().apply { stroke.forEach { put(JSONArray().put(it.x.toDouble()).put(it.y.toDouble()).put(it.timeMs)) } })
            }
            put(
                JSONObject().put("target", sample.target).put("canvasWidth", sample.canvasWidth.toDouble())
                    .put("canvasHeight", sample.canvasHeight.toDouble()).put("strokes", strokes)
                    .put("recognizedChar", sample.recognizedChar ?: JSONObject.NULL)
                    .put("recognizedScore", sample.recognizedScore?.toDouble() ?: JSONObject.NULL)
            )
        }
    }
}

/**
 * 手写数据采集: a text whose characters are written one by one on the canvas; 保存 keeps the strokes
 * drawn as a sample of the character picked, 清除 clears them, 导出 writes every sample kept and 分享 JSON
 * offers them to other apps.
 */
@Composable
fun HandwritingCaptureScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // A null recognizer only means samples are saved without a reading (see the save button).
    val recognizer = rememberHandwritingRecognizer()
    // The view model is scoped to the nearest ViewModelStoreOwner, so samples survive a rotation
    // but not leaving that owner.
    val model: HandwritingCaptureViewModel = viewModel()
    val samples by model.samples.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val text = remember { mutableStateOf("") }
    val selectedChar = remember { mutableStateOf("") }
    // Finished strokes, each a copied list of points.
    val strokes = remember { mutableStateListOf<List<StrokePointMs>>() }
    // The stroke being drawn, cleared when each drag starts and moved into strokes when it ends.
    val current = remember { mutableStateListOf<StrokePointMs>() }
    // The box's size in pixels, stored with each sample so that readers can scale its coordinates.
    val canvasSize = remember { mutableStateOf(0 to 0) }
    // Keyed on model, so a single collector runs while the screen is composed and stops when it
    // leaves.
    LaunchedEffect(model) { model.events.collect(HandwritingCaptureEventCollector(context, snackbarHostState)) }
    Scaffold(
        topBar = {
            BackTopBar(tr(R.string.s_shouxieshujucaiji), onBack) {
                // This total counts every sample kept, including those for characters no longer in
                // the text.
                Text(tr(R.string.s_yicai, samples.size), color = MaterialTheme.colorScheme.primary, fontSize = 13.sp, modifier = Modifier.align(Alignment.CenterVertically))
                TextButton(onClick = { model.exportSamples() }, enabled = samples.isNotEmpty()) { Text(tr(R.string.s_daochu)) }
                IconButton(onClick = { model.exportSamples(share = true) }, enabled = samples.isNotEmpty()) { Icon(Icons.Filled.Share, tr(R.string.s_fenxiang_json)) }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // When an edit drops the picked character, the first remaining one is picked instead,
            // or "" if none remain, which disables saving. Going from "abc" to "ac" with "b"
            // picked selects "a".
            OutlinedTextField(
                value = text.value,
                onValueChange = { value ->
                    text.value = value
                    captureTargets(value).let { if (selectedChar.value !in it) selectedChar.value = it.firstOrNull() ?: "" }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(tr(R.string.s_zhantieyaocaijidewenben)) },
                supportingText = { Text(tr(R.string.s_zhantieyiduanhua_zhuzicaijibiji)) },
            )
            // Counted over all samples kept, so retyping a character brings its count back.
            val counts = samples.groupingBy { it.target }.eachCount()
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                for (target in captureTargets(text.value)) {
                    // A character with samples is filled tertiaryContainer, else surfaceVariant; the one picked is outlined in primary.
                    val fill = if (counts[target] != null) MaterialTheme.colorScheme.tertiaryContainer else MaterialTheme.colorScheme.surfaceVariant
                    // Selected and unselected use the same container colour, so only the border
                    // shows which chip is picked.
                    FilterChip(
                        selected = target == selectedChar.value,
                        onClick = { selectedChar.value = target },
                        label = { Text(target + (counts[target]?.let { " ×$it" } ?: "")) },
                        colors = FilterChipDefaults.filterChipColors(containerColor = fill, selectedContainerColor = fill),
                        border = if (target == selectedChar.value) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
                    )
                }
            }
            // Read here because MaterialTheme can't be read inside the Canvas's non-composable
            // draw scope.
            val ink = MaterialTheme.colorScheme.onSurface
            Box(
                Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(12.dp)).background(MaterialTheme.colorScheme.surfaceContainerHigh)
                    .onSizeChanged { canvasSize.value = it.width to it.height }
                    .pointerInput(Unit) {
                        // With the key Unit, this runs once for the box's life, so every point's
                        // time counts from the same start. Save later rebases the times.
                        val start = System.currentTimeMillis()
                        // A cancelled drag drops its stroke. An ended drag stores a copy, because
                        // current is cleared right after.
                        detectDragGestures(
                            onDragStart = { offset -> current.clear(); current.add(StrokePointMs(offset.x, offset.y, System.currentTimeMillis() - start)) },
                            onDrag = { change, _ -> current.add(StrokePointMs(change.position.x, change.position.y, System.currentTimeMillis() - start)) },
                            onDragEnd = { strokes.add(current.toList()); current.clear() },
                            onDragCancel = { current.clear() },
                        )
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The picked character is drawn faintly behind the Canvas as a tracing guide. It
                // sits under the ink because later Box children draw on top.
                Text(selectedChar.value, fontSize = 120.sp, color = MaterialTheme.colorScheme.outlineVariant)
                Canvas(Modifier.fillMaxSize()) {
                    // The stroke in progress is drawn along with the finished ones. Reading
                    // current here lets each added point trigger a redraw.
                    for (stroke in strokes + listOf(current.toList())) {
                        // current is empty outside a drag, so its empty list is skipped.
                        if (stroke.isEmpty()) continue
                        val path = Path().apply {
                            moveTo(stroke.first().x, stroke.first().y)
                            stroke.drop(1).forEach { lineTo(it.x, it.y) }
                        }
                        drawPath(path, ink, style = Stroke(width = 6.dp.toPx()))
                        // A one-point stroke gives a path holding only moveTo, which draws
                        // nothing. A 3dp-radius dot stands in, matching the 6dp stroke width.
                        if (stroke.size == 1) drawCircle(ink, 3.dp.toPx(), Offset(stroke.first().x, stroke.first().y))
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // This clears only the finished strokes and keeps the samples already saved.
                OutlinedButton(onClick = { strokes.clear() }, modifier = Modifier.weight(1f)) { Text(tr(R.string.s_qingchu)) }
                // The first point of the first stroke is the zero for every stroke in the sample.
                // A first point at 5200 ms and a later one at 5216 ms become 0 and 16. The
                // recognizer gets only x and y, and the strokes clear once the sample is added.
                OutlinedButton(
                    onClick = {
                        // Times count from the sample's first point.
                        val base = strokes.firstOrNull()?.firstOrNull()?.timeMs ?: 0L
                        val drawn = strokes.map { stroke -> stroke.map { it.copy(timeMs = it.timeMs - base) } }
                        // With the handwriting model downloaded, the sample keeps its best reading of the strokes.
                        val read = recognizer?.recognizeChar(drawn.map { stroke -> stroke.map { it.x to it.y } })?.firstOrNull()
                        model.addSample(HandwritingSample(selectedChar.value, canvasSize.value.first.toFloat(), canvasSize.value.second.toFloat(), drawn, read?.char_, read?.score))
                        strokes.clear()
                    },
                    enabled = selectedChar.value.isNotEmpty() && strokes.isNotEmpty(),
                    modifier = Modifier.weight(1f),
                ) { Text(tr(R.string.s_baocun)) }
            }
        }
    }
}

/** The characters of [text] to collect, each once, in order: a surrogate pair (𠀀, CJK Extension B) is one, a blank none. */
private fun captureTargets(text: String): List<String> =
    text.codePoints().toArray().map { String(Character.toChars(it)) }.filterNot { it.isBlank() }.distinct()
