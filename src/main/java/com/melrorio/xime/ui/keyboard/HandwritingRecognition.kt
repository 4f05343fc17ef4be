/*
 * Runs the recognizer on the strokes not yet settled and hands the candidates of the last segment
 * to the caller. When the result has several segments, it walks back from the last one to an
 * earlier boundary preceded by a large gap. It then advances fadingPrefix to that stroke and
 * launches a fade-out coroutine for it. The stroke handler launches it on each finger lift, and
 * the next lift may cancel it.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun scheduleRecognition(
    strokes: androidx.compose.runtime.snapshots.SnapshotStateList<List<StrokePoint>>,
    onCandidates: ((List<String>) -> Unit)?,
    settledCount: androidx.compose.runtime.MutableIntState,
    recognizer: OverlappedHandwritingRecognizer,
    fadingPrefix: androidx.compose.runtime.MutableIntState,
    dragVersion: androidx.compose.runtime.MutableIntState,
    scope: CoroutineScope,
    gonePrefix: androidx.compose.runtime.MutableIntState,
) {
    // Strokes before settledCount are left out, so every stroke index below is relative to the
    // first unsettled stroke.
    val unsettledStrokes = strokes.drop(settledCount.intValue)
    val strokesPoints: List<List<Pair<Float, Float>>> =
        unsettledStrokes.map { stroke ->
            stroke.map { point -> Pair(point.x, point.y) }
        }
    val windows = windowGaps(unsettledStrokes)
    // Prediction runs off the main thread on plain pairs copied from the snapshot lists.
    val result = withContext(Dispatchers.Default) {
        recognizer.predictCandidates(strokesPoints, windows)
    }

    // A newer stroke may have cancelled this job during prediction, and its stale result is then
    // dropped.
    if (!currentCoroutineContext().isActive) return

    val segments = result.segments
    if (segments.isEmpty()) return

    val cands = segments.last().candidates
    onCandidates?.invoke(cands)

    if (segments.size >= 2) {
        // Example: segment starts 0, 3, 5 with windows[5] = 100 and windows[3] = 500 stop at
        // fadeIdx 1, strokeIdx 3; a start index beyond windows counts as no gap.
        var fadeIdx = segments.size - 1
        var strokeIdx = segments[fadeIdx].startStroke
        while (fadeIdx > 0) {
            if (strokeIdx < windows.size) {
                val w = windows[strokeIdx]
                if (w >= 400) break
            }
            fadeIdx--
            strokeIdx = segments[fadeIdx].startStroke
        }

        // Ending on segment 0 or stroke 0 means no earlier boundary was found, so nothing fades.
        if (fadeIdx > 0 && strokeIdx > 0) {
            // Turns the index back into a position in strokes, e.g. settledCount 4 plus 3 gives 7.
            val absoluteFadeStart = settledCount.intValue + strokeIdx
            val effectiveFadeStart = absoluteFadeStart.coerceAtLeast(fadingPrefix.intValue)
            // fadingPrefix only grows, so an equal or smaller start changes nothing and launches
            // no second fade.
            if (effectiveFadeStart > fadingPrefix.intValue) {
                fadingPrefix.intValue = effectiveFadeStart
                dragVersion.intValue++

                val settleIdx = effectiveFadeStart
                // Launched in the shared scope rather than in this job, so cancelling recognition
                // on the next stroke does not stop the fade.
                scope.launch {
                    fadeOutSettledStrokes(settleIdx, gonePrefix, fadingPrefix, dragVersion)
                }
            }
        }
    }
}
