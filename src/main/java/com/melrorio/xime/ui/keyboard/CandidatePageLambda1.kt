package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer

/** The flex row's content: variant 0 lays out the page's candidate cells, split by dividers in color. */
class CandidatePageLambda1(
    val state: CandidatePageState,
    val color: Long,
    val callbacks: CandidatePageCallbacks,
    val variant: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        CandidatePageKt.CandidateCells(state, color, callbacks, composer, changed)
    }
}
