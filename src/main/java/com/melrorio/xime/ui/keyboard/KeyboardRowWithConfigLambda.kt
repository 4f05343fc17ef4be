/*
 * Holds the arguments of one KeyboardRowWithConfig call, from the key lists and handlers to the
 * row index and last-row flag, so that the call can be replayed with the same values and the
 * composer given to invoke.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

// Restart lambda that re-runs KeyboardRowWithConfig when its scope is recomposed.
class KeyboardRowWithConfigLambda(
    val keys: List<*>?,
    val onKeyPress: Function1<*, *>?,
    val config: KeyboardRowConfig,
    val showHints: Boolean,
    val isCompact: Boolean,
    val modifier: Modifier,
    val onGesture: Function2<*, *, *>?,
    val onCommit: Function1<*, *>?,
    val onSwipe: Function1<*, *>?,
    val onLongPress: Function1<*, *>?,
    val onKeyAction: Function2<*, *, *>?,
    val rowIndex: Int,
    val extraKeys: List<*>?,
    val isLast: Boolean,
    mask: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The changed mask passed on is built from the constant 1 through
        // Updater.updateChangedFlags rather than from flags, so every replay sends the same mask.
        val changedFlags = Updater.updateChangedFlags(1)
        KeyboardLayoutKt.KeyboardRowWithConfig(
            keys, onKeyPress, config, showHints, isCompact, modifier, onGesture, onCommit, onSwipe, onLongPress,
            onKeyAction, rowIndex, extraKeys, isLast, composer, changedFlags,
        )
    }
}
