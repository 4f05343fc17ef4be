package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.service.CandidateState

/**
 * What the candidate bar shows: nothing typed ([Idle], the toolbar), the engine's candidates for
 * the composition ([ChineseCandidates]) or, after a commit, only association words
 * ([AssociationOnly]).
 */
sealed class CandidateBarState {
    object Idle : CandidateBarState()

    /** [comments] stand beside [candidates] by index; [preedit] is the composition being typed. */
    data class ChineseCandidates(
        val preedit: String,
        val candidates: List<String>,
        val comments: List<String>,
        val hasMore: Boolean,
    ) : CandidateBarState()

    /** [highlightIndex] is the association the hardware keyboard would pick, -1 for none. */
    data class AssociationOnly(val associations: List<String>, val highlightIndex: Int) : CandidateBarState()

    companion object {
        /** The bar's state for the service's [state]; [highlightIndex] as the service tracks it. */
        fun of(state: CandidateState, highlightIndex: Int): CandidateBarState = when {
            state.candidates.isNotEmpty() || state.isComposing -> ChineseCandidates(
                state.preedit.ifEmpty { state.inputText }, state.candidates, state.comments,
                state.hasNextPage,
            )
            state.associationCandidates.isNotEmpty() -> AssociationOnly(state.associationCandidates, highlightIndex)
            else -> Idle
        }
    }
}
