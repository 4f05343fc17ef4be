/*
 * Zero-argument action that forwards a fixed index to one of the candidate bar callbacks, chosen
 * by kind. Kinds 0 and 2 call onCandidateLongPress, kinds 1 and 3 call onCandidateSelect, and any
 * other kind calls onAssociationSelect only if it is set.
 */
package com.melrorio.xime.ui.keyboard

import kotlin.jvm.functions.Function0

class CandidateBarItemCallback(
    val callbacks: CandidateBarCallbacks,
    val index: Int,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke(): Unit {
        val index = this.index
        val callbacks = this.callbacks
        when (kind) {
            // !! throws if onCandidateLongPress is null. CandidateBarItemRow creates kinds 0 and 2
            // only after checking that it is not null.
            0 -> callbacks.onCandidateLongPress!!.invoke(index)
            1 -> callbacks.onCandidateSelect.invoke(index)
            2 -> callbacks.onCandidateLongPress!!.invoke(index)
            3 -> callbacks.onCandidateSelect.invoke(index)
            else -> callbacks.onAssociationSelect?.invoke(index)
        }
        return Unit
    }
}
