/*
 * Turns one pointer gesture into at most one handwriting stroke. A touch becomes a stroke only
 * once it moves more than 12 px from its down point. From then on each move appends a point and
 * bumps dragVersion so the canvas is rebuilt. On release a stroke of two or more points is
 * appended to strokes, any running recognition job is cancelled and a new scheduleRecognition job
 * starts for the unsettled strokes.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun AwaitPointerEventScope.handleHandwritingStrokes(
    strokes: androidx.compose.runtime.snapshots.SnapshotStateList<List<StrokePoint>>,
    lastStrokeEndMs: androidx.compose.runtime.MutableLongState,
    currentStrokePoints: androidx.compose.runtime.MutableState<List<StrokePoint>>,
    dragVersion: androidx.compose.runtime.MutableIntState,
    scope: CoroutineScope,
    recognizeJob: androidx.compose.runtime.MutableState<Job?>,
    settledCount: androidx.compose.runtime.MutableIntState,
    onCandidates: ((List<String>) -> Unit)?,
    recognizer: OverlappedHandwritingRecognizer,
    fadingPrefix: androidx.compose.runtime.MutableIntState,
    gonePrefix: androidx.compose.runtime.MutableIntState,
) {
    // lastStrokeEndMs is cleared when a finger touches down and set to the release time when a
    // drawn stroke ends.
    val down = awaitFirstDown()
    lastStrokeEndMs.longValue = 0L
    // Stays false for taps and small jitters, which are then ignored on release.
    var isDeferred = false

    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // Only the first pointer is followed, and an event with no changes ends the gesture
        // without saving anything.
        val change = event.changes.firstOrNull() ?: break
        if (!change.pressed) {
            if (isDeferred) {
                val pts = currentStrokePoints.value
                // A one-point stroke, left when the finger lifts right after crossing the
                // threshold, is discarded.
                if (pts.size >= 2) {
                    strokes.add(pts)
                    currentStrokePoints.value = emptyList()
                }
                currentStrokePoints.value = emptyList()
                lastStrokeEndMs.longValue = System.currentTimeMillis()
                if (strokes.isNotEmpty()) {
                    // If prediction has not returned yet, the cancelled job's result is dropped by
                    // the isActive check in scheduleRecognition.
                    recognizeJob.value?.cancel()
                    // Skipped when every stroke is already settled and nothing is left to
                    // recognize.
                    if (settledCount.intValue < strokes.size) {
                        recognizeJob.value = scope.launch {
                            scheduleRecognition(
                                strokes, onCandidates, settledCount, recognizer,
                                fadingPrefix, dragVersion, scope, gonePrefix,
                            )
                        }
                    }
                }
            }
            // A release ends the gesture whether or not a stroke was drawn.
            break
        }

        // Every pressed event is consumed, including those before the threshold is crossed.
        change.consume()

        if (!isDeferred) {
            val distance = (change.position - down.position).getDistance()
            // Distance is in pixels: a move to 10 px away stays a tap, while 13 px starts a
            // stroke.
            if (distance > 12f) {
                isDeferred = true
                // The stroke starts at the down point, so the path before the threshold keeps its
                // start.
                currentStrokePoints.value = listOf(StrokePoint(down.position.x, down.position.y))
                dragVersion.intValue++
            }
        } else {
            // A new list is assigned rather than mutated, so the state holder registers the
            // change.
            currentStrokePoints.value = currentStrokePoints.value + StrokePoint(change.position.x, change.position.y)
            dragVersion.intValue++
        }
    }
}
