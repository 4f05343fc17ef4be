package com.melrorio.xime.handwriting

import java.io.File

/**
 * Reads characters written one on top of another. The strokes are split into characters by trying
 * every run of up to [MAX_STROKES_PER_CHAR] strokes as one character, scoring each run with the
 * model, and keeping the split with the best total; a pause of [PAUSE_MS] or more before a stroke
 * favours starting a new character there, a shorter one favours going on with the same one.
 */
class OverlappedHandwritingRecognizer(private val model: HandwritingModel) {
    /** Loads the model from its folder (ochwpro.onnx and char_index.json). */
    constructor(modelDir: File) : this(HandwritingModel(modelDir))

    /** One character's strokes, [startStroke] until [strokeCount] later, and what it may be, best first. */
    data class Segment(
        val startStroke: Int,
        val strokeCount: Int,
        val candidates: List<String>,
    )

    data class Prediction(val segments: List<Segment>)

    /**
     * Candidates of every stroke run scored so far, keyed start * 1000 + end (end exclusive). Cleared
     * by [reset]; a settled prefix is shifted out by its owner.
     */
    val segCache = HashMap<Long, List<HandwritingCandidate>>()

    /** The strokes [segCache] was last read from. */
    private var cachedStrokes: List<List<Pair<Float, Float>>> = emptyList()

    /** The characters [strokes] may be as one character, best first, at most [MAX_CANDIDATES]. */
    fun recognizeChar(strokes: List<List<Pair<Float, Float>>>): List<HandwritingCandidate> {
        val scores = model.run(strokes)
        return model.labels.indices
            .sortedByDescending { scores[it] }
            .take(MAX_CANDIDATES)
            .map { HandwritingCandidate(model.labels[it], scores[it]) }
    }

    /**
     * Splits [strokes] into characters. [gaps] holds the pause in milliseconds before each stroke;
     * a stroke without an entry counts as following a short pause.
     */
    fun predictCandidates(strokes: List<List<Pair<Float, Float>>>, gaps: List<Long>): Prediction {
        if (strokes.isEmpty()) return Prediction(emptyList())
        val count = strokes.size
        // Runs over strokes taken back (or changed) since the last reading are read again.
        val unchanged = strokes.indices.firstOrNull { it >= cachedStrokes.size || strokes[it] != cachedStrokes[it] } ?: count
        segCache.keys.removeAll { it % 1000 > unchanged }
        cachedStrokes = strokes
        val best = FloatArray(count + 1) { Float.NEGATIVE_INFINITY }
        val from = IntArray(count + 1) { -1 }
        best[0] = 0f
        for (end in 1..count) {
            for (start in maxOf(0, end - MAX_STROKES_PER_CHAR) until end) {
                if (best[start] == Float.NEGATIVE_INFINITY) continue
                val top = candidatesOf(strokes, start, end).firstOrNull() ?: continue
                val boundary = if (start == 0) 0f else if (isPause(gaps, start)) PAUSE_BONUS else -PAUSE_BONUS
                val pausesInside = (start + 1 until end).count { isPause(gaps, it) }
                val total = best[start] + top.score - CHAR_PENALTY + boundary - pausesInside * PAUSE_BONUS
                if (total > best[end]) {
                    best[end] = total
                    from[end] = start
                }
            }
        }
        if (from[count] < 0) return Prediction(emptyList())
        val segments = ArrayList<Segment>()
        var end = count
        while (end > 0) {
            val start = from[end]
            segments.add(Segment(start, end - start, candidatesOf(strokes, start, end).map { it.char }))
            end = start
        }
        return Prediction(segments.reversed())
    }

    fun reset() {
        segCache.clear()
    }

    private fun isPause(gaps: List<Long>, stroke: Int) = gaps.getOrElse(stroke) { 0L } >= PAUSE_MS

    private fun candidatesOf(strokes: List<List<Pair<Float, Float>>>, start: Int, end: Int): List<HandwritingCandidate> =
        segCache.getOrPut(start * 1000L + end) { recognizeChar(strokes.subList(start, end)) }

    private companion object {
        const val MAX_STROKES_PER_CHAR = 8
        const val MAX_CANDIDATES = 10
        const val PAUSE_MS = 400L
        const val PAUSE_BONUS = 1f
        const val CHAR_PENALTY = 0.5f
    }
}
