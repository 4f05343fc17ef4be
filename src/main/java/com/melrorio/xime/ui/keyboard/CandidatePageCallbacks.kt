package com.melrorio.xime.ui.keyboard

/**
 * What the expanded candidate page does with a candidate: a tap selects it, a long press reports
 * it ([onCandidateLongPress] null: a long press does nothing).
 */
class CandidatePageCallbacks(
    val onCandidateSelect: (CandidateEntry) -> Unit,
    val onCandidateLongPress: ((CandidateEntry) -> Unit)?,
)
