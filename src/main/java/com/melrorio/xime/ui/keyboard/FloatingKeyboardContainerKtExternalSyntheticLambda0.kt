/*
 * Stores every argument of one floating keyboard container call so that Compose can replay the
 * call when it restarts this group.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

// Recomposition entry that re-invokes the floating keyboard container with its captured arguments.
class FloatingKeyboardContainerKtExternalSyntheticLambda0(
    val enabled: Boolean,
    val widthFraction: Float,
    val fontScale: Float,
    val offsetX: Int,
    val offsetY: Int,
    val barColor: Long,
    val onDrag: Function2<Float, Float, Unit>,
    val onBarAction: Function0<Unit>,
    val onPositioned: Function4<*, *, *, *, *>,
    val content: ComposableLambdaImpl,
    val changedFlags: Int,
    val variant: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // OR-ing in bit 1 marks the replayed call as forced, so it recomposes instead of skipping;
        // the captured flags are used and the incoming changed value is not.
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        // The arguments go back in their captured order, with the composer and the converted flags
        // added at the end.
        MenuBarKt.FloatingKeyboardContainer_Yod850M(
            enabled, widthFraction, fontScale, offsetX, offsetY, barColor, onDrag, onBarAction, onPositioned,
            content, composer, updateChangedFlags,
        )
    }
}
