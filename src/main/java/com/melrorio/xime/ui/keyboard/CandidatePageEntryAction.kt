package com.melrorio.xime.ui.keyboard

// variant 0 selects the entry, any other value reports a long press
class CandidatePageEntryAction(
    val callbacks: CandidatePageCallbacks,
    val entry: CandidateEntry,
    val variant: Int,
) : () -> Unit {

    override fun invoke() {
        // A null onCandidateLongPress makes a long press do nothing.
        when (variant) {
            0 -> callbacks.onCandidateSelect(entry)
            else -> callbacks.onCandidateLongPress?.invoke(entry)
        }
    }
}
