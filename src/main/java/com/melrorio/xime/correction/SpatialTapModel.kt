package com.melrorio.xime.correction

import org.lanroren.CodeRange
import kotlin.math.exp
import kotlin.math.ln

/**
 * Gaussian hot zones around the key centres with neighbouring keys competing for each tap: a tap
 * gives every letter key a log-probability, and a spelling's taps add up to a score by which
 * candidates are ordered.
 */
object SpatialTapModel {
    typealias KeyGeometry = `SpatialTapModel$KeyGeometry`
    typealias SpatialCandidate = `SpatialTapModel$SpatialCandidate`

    /**
     * The letters a tap at [x], [y] may have meant, most probable first. Each key's cost is its
     * hot-zone cost at [dpi]; the probabilities are normalised over the keys that give a cost.
     */
    fun letterCandidates(x: Float, y: Float, keys: Map<Char, KeyGeometry>, dpi: Float): List<SpatialCandidate> {
        val costs = keys.mapNotNull { (letter, geometry) ->
            CodeRange.alignmentCost(x, y, geometry, dpi)?.let { letter to it }
        }
        if (costs.isEmpty()) return emptyList()
        val best = costs.minOf { it.second }
        val logNorm = -best + ln(costs.sumOf { exp((best - it.second).toDouble()) }).toFloat()
        return costs.map { SpatialCandidate(it.first, -it.second - logNorm) }
            .sortedByDescending { it.logProbability }
    }

    /**
     * Log-probability that [spelling] was meant by [taps], letter by letter. A letter without a
     * tap, or a tap with no key geometry for its letter, adds nothing; a letter that no key near
     * the tap stands for costs [MISS_LOG_PROBABILITY].
     */
    fun spellingScore(spelling: String, taps: List<Pair<Float, Float>>, keys: Map<Char, KeyGeometry>, dpi: Float): Float {
        var score = 0f
        val letters = spelling.lowercase().filter { it in 'a'..'z' }
        for ((index, letter) in letters.withIndex()) {
            val tap = taps.getOrNull(index) ?: break
            if (letter !in keys) continue
            val candidates = letterCandidates(tap.first, tap.second, keys, dpi)
            score += candidates.firstOrNull { it.letter == letter }?.logProbability ?: MISS_LOG_PROBABILITY
        }
        return score
    }

    /** Orders [candidates] by the score of their spellings, best first; equal scores keep their order. */
    fun <T> reorder(
        candidates: List<T>,
        spelling: (T) -> String,
        taps: List<Pair<Float, Float>>,
        keys: Map<Char, KeyGeometry>,
        dpi: Float,
    ): List<T> {
        if (taps.isEmpty() || keys.isEmpty()) return candidates
        return candidates
            .map { it to spellingScore(spelling(it), taps, keys, dpi) }
            .sortedByDescending { it.second }
            .map { it.first }
    }

    private const val MISS_LOG_PROBABILITY = -50f
}
