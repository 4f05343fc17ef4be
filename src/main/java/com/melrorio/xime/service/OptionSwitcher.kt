package com.melrorio.xime.service

import com.melrorio.xime.rime.RimeCandidate
import com.melrorio.xime.rime.RimeEngine

/** The engine's switchable options, flat, and the candidates as the bar shows them. */
object OptionSwitcher {
    /** One option of the schema's switches and whether it is on. */
    data class FlatOption(val name: String, val enabled: Boolean)

    /** Options the bar offers to switch while candidates are shown. */
    private val SWITCHES = listOf("ascii_mode")

    /** The engine's candidates in the engine's places (a selection key picks the one shown at its place), and the options that are on. */
    fun transform(candidates: Array<RimeCandidate>, engine: RimeEngine): CandidateTransformResult {
        val options = SWITCHES.map { FlatOption(it, it == "ascii_mode" && engine.isAsciiMode) }.filter { it.enabled }
        return CandidateTransformResult(candidates.toList(), options)
    }
}

/** The candidates to show and the option switches that go with them. */
data class CandidateTransformResult(
    val candidates: List<RimeCandidate>,
    val actions: List<OptionSwitcher.FlatOption>,
)
