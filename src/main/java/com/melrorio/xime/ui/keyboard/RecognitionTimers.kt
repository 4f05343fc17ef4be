/*
 * Two end-of-writing routines run as suspending calls after a stroke ends. Both wait a tolerance
 * that shrinks as unsettled strokes grow, then mark every stroke as fading and launch
 * fadeOutStrokes in scope. finishStrokesAfterDelay then waits three seconds more and clears all
 * state. settleStrokesAfterDelay instead marks every stroke settled and resets the recognizer,
 * keeping the strokes.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 笔画结束后静默一段时间：将全部笔画标为渐隐并启动淡出，
 * 再等 3 秒后清空笔画、重置各前缀计数、推进 dragVersion 并重置识别器。
 */
internal suspend fun finishStrokesAfterDelay(
    strokes: SnapshotStateList<List<StrokePoint>>,
    recognizer: OverlappedHandwritingRecognizer,
    lastStrokeEndMs: MutableLongState,
    settledCount: MutableIntState,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
    scope: CoroutineScope,
    gonePrefix: MutableIntState,
) {
    // This check runs once, before any delay.
    if (lastStrokeEndMs.longValue <= 0L) return

    // 未结算的笔画越多，等待越短，但不少于 500ms
    val tolerance = (700L - (strokes.size - settledCount.intValue - 1) * 50L)
        .coerceAtLeast(500L)
    // With n unsettled strokes the wait is 700 − (n−1)·50 ms. For example, 4 strokes with 1
    // settled gives 600 ms, and five or more unsettled hit the 500 ms floor.
    delay(tolerance)

    if (strokes.isNotEmpty()) {
        fadingPrefix.intValue = strokes.size
        dragVersion.intValue++
        val count = strokes.size
        // The count is captured here, so the launched coroutine uses the size at this moment.
        scope.launch { fadeOutStrokes(count, gonePrefix, fadingPrefix, dragVersion) }
    }

    delay(3000L)

    // The clearing steps are the same as in resetHandwritingState.
    strokes.clear()
    fadingPrefix.intValue = 0
    gonePrefix.intValue = 0
    settledCount.intValue = 0
    dragVersion.intValue++
    recognizer.reset()
}

/**
 * 笔画结束后静默一段时间：将全部笔画结算并标为渐隐，重置识别器并启动淡出。
 */
internal suspend fun settleStrokesAfterDelay(
    strokes: SnapshotStateList<List<StrokePoint>>,
    recognizer: OverlappedHandwritingRecognizer,
    lastStrokeEndMs: MutableLongState,
    settledCount: MutableIntState,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
    scope: CoroutineScope,
    gonePrefix: MutableIntState,
) {
    if (lastStrokeEndMs.longValue <= 0L) return

    // 未结算的笔画越多，等待越短，但不少于 500ms
    val tolerance = (700L - (strokes.size - settledCount.intValue - 1) * 50L)
        .coerceAtLeast(500L)
    delay(tolerance)

    if (strokes.isNotEmpty()) {
        fadingPrefix.intValue = strokes.size
        // With both counts equal to strokes.size, StrokeOverlayDrawer draws none of these strokes
        // until a count changes.
        settledCount.intValue = strokes.size
        dragVersion.intValue++
        recognizer.reset()
        val count = strokes.size
        scope.launch { fadeOutStrokes(count, gonePrefix, fadingPrefix, dragVersion) }
    }
}
