/*
 * Click action for candidate bar controls; kind selects one callback. Kinds 0 to 3 and 5 use !!,
 * which throws if that callback is null, while kind 4 and any other kind do nothing when it is
 * null.
 */
package com.melrorio.xime.ui.keyboard

import kotlin.jvm.functions.Function0

class CandidateBarLambda2(
    val callbacks: CandidateBarCallbacks,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind) {
            0 -> callbacks.onClearAssociation!!.invoke()
            1 -> callbacks.onBack!!.invoke()
            2 -> callbacks.onHideKeyboard!!.invoke()
            3 -> callbacks.onShowMoreCandidates!!.invoke()
            4 -> callbacks.onVoiceStop?.invoke()
            5 -> callbacks.onBack!!.invoke()
            else -> callbacks.onLogoClick?.invoke()
        }
        return Unit
    }
}
