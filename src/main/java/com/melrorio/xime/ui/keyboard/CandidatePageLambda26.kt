/*
 * Calls RailKey again with every captured argument, so the same key can be drawn again with its
 * original inputs.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

// changed is accepted but not kept; recomposition passes fixed flags
class CandidatePageLambda26(
    val onClick: () -> Unit,
    val color: Long,
    val modifier: Modifier,
    val selected: Boolean,
    val width: Float,
    val content: ComposableLambdaImpl,
    changed: Int,
    val defaultMask: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored: the flags come from updateChangedFlags on a fixed
        // constant, while defaultMask is passed through unchanged.
        val updatedFlags = Updater.updateChangedFlags(196609)
        CandidatePageKt.RailKey(onClick, color, modifier, selected, width, content, composer, updatedFlags, defaultMask)
    }
}
