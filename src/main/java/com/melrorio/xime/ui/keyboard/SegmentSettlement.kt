/*
 * Commits a recognized segment. The segment's strokeCount is added to settledCount, and
 * fadingPrefix is raised to at least that value. The recognizer's cached keys are rebased past the
 * settled strokes, and predictCandidates is launched with the resulting fading prefix.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun settleSegment(
    first: OverlappedHandwritingRecognizer.Segment,
    strokes: SnapshotStateList<List<StrokePoint>>,
    recognizer: OverlappedHandwritingRecognizer,
    settledCount: MutableIntState,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
    scope: CoroutineScope,
    gonePrefix: MutableIntState,
) {
    // The sum is capped at strokes.size. For example, 4 strokes with 2 settled and strokeCount 3
    // gives 5, capped to 4.
    settledCount.intValue = (settledCount.intValue + first.strokeCount).coerceAtMost(strokes.size)
    if (settledCount.intValue > fadingPrefix.intValue) fadingPrefix.intValue = settledCount.intValue
    dragVersion.intValue++
    
    // 位移缓存 keys：key 为 起始笔画 * 1000 + 结束笔画，整体减去已结算的笔画数，丢弃已结算部分
    val delta = first.strokeCount
    if (delta > 0) {
        val oldCache = recognizer.segCache
        // A key holds i·1000 + j, so decoding needs j below 1000. With delta 2, key 2005 (i=2,
        // j=5) becomes 3 (i=0, j=3). Entries whose end j is at most delta are dropped.
        val newCache = oldCache.entries.mapNotNull { (lf, pl) ->
            val i = (lf / 1000).toInt()
            val j = (lf % 1000).toInt()
            if (j > delta) ((i - delta) * 1000L + (j - delta)) to pl else null
        }.toMap()
        // The existing map is refilled in place rather than replaced.
        oldCache.clear()
        oldCache.putAll(newCache)
    }
    
    val currentStroke = fadingPrefix.intValue
    scope.launch { predictCandidates(currentStroke, gonePrefix, fadingPrefix, dragVersion) }
}
