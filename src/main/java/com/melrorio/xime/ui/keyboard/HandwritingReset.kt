/*
 * Returns handwriting to an empty state: it clears strokes, zeroes all three prefix counts, bumps
 * dragVersion and resets the recognizer.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint

internal fun resetHandwritingState(
    strokes: SnapshotStateList<List<StrokePoint>>,
    recognizer: OverlappedHandwritingRecognizer,
    fadingPrefix: MutableIntState,
    gonePrefix: MutableIntState,
    settledCount: MutableIntState,
    dragVersion: MutableIntState,
) {
    strokes.clear()
    fadingPrefix.intValue = 0
    gonePrefix.intValue = 0
    settledCount.intValue = 0
    // Incrementing rather than assigning keeps the value different from every earlier one.
    dragVersion.intValue++
    recognizer.reset()
}
