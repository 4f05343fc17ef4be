package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts the recognition after a stroke of the handwriting keyboard, from its gesture handler: the
 * pending job is cancelled first, so only the newest recognition reports, and nothing starts while
 * every stroke is settled. The best reading of every segment the strokes split into goes to
 * [onRecognition], as the first-commit keyboard writes the text of all segments (KeyboardViewLambda68);
 * when a pause settles earlier strokes (they start fading), those strokes go to [onSegmentSettled].
 */
internal fun scheduleRecognition(
    strokes: SnapshotStateList<List<StrokePoint>>,
    scope: CoroutineScope,
    recognizeJob: MutableState<Job?>,
    settledCount: MutableIntState,
    onSegmentSettled: ((List<List<StrokePoint>>) -> Unit)?,
    onRecognition: ((String) -> Unit)?,
    recognizer: OverlappedHandwritingRecognizer,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
    gonePrefix: MutableIntState,
) {
    recognizeJob.value?.cancel()
    if (settledCount.intValue >= strokes.size) return
    recognizeJob.value = scope.launch {
        val fadedBefore = fadingPrefix.intValue
        scheduleRecognition(
            strokes, { _ -> onRecognition?.invoke(readingOf(strokes.drop(settledCount.intValue), recognizer)) },
            settledCount, recognizer, fadingPrefix, dragVersion, scope, gonePrefix,
        )
        if (fadingPrefix.intValue > fadedBefore) {
            onSegmentSettled?.invoke(strokes.subList(fadedBefore, fadingPrefix.intValue).toList())
        }
    }
}

/** The best reading of each character [strokes] split into, in order (the segments the recognition found, from its cache). */
private fun readingOf(strokes: List<List<StrokePoint>>, recognizer: OverlappedHandwritingRecognizer): String =
    recognizer.predictCandidates(strokes.map { stroke -> stroke.map { it.x to it.y } }, windowGaps(strokes))
        .segments.joinToString("") { it.candidates.firstOrNull().orEmpty() }
