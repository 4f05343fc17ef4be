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
 * every stroke is settled. The best character of the newest segment goes to [onRecognition]; when
 * a pause settles earlier strokes (they start fading), those strokes go to [onSegmentSettled].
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
            strokes, { candidates -> candidates.firstOrNull()?.let { onRecognition?.invoke(it) } },
            settledCount, recognizer, fadingPrefix, dragVersion, scope, gonePrefix,
        )
        if (fadingPrefix.intValue > fadedBefore) {
            onSegmentSettled?.invoke(strokes.subList(fadedBefore, fadingPrefix.intValue).toList())
        }
    }
}
