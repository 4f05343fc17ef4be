/*
 * Captures the arguments of one SpaceKey call so that invoke can replay it with a new composer.
 * The call takes two changed masks: the first is built from the constant 1 and the second from the
 * stored changed value.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

// Restart lambda that re-runs SpaceKey when its scope is recomposed.
class SpaceKeyLambda(
    val label: String?,
    val enabled: Boolean,
    val pressed: Boolean,
    val active: Boolean,
    val highlighted: Boolean,
    val backgroundColor: Long,
    val contentColor: Long,
    val selected: Boolean,
    val width: Float,
    val height: Float,
    val modifier: Modifier,
    val onPress: Function1<*, *>?,
    val onLongPress: Function1<*, *>?,
    val onSwipe: Function1<*, *>?,
    val onRelease: Function1<*, *>?,
    val onDown: Function0<*>?,
    val onUp: Function0<*>?,
    val onCommit: Function1<*, *>?,
    val shiftLabels: List<*>?,
    val altLabels: List<*>?,
    val onAction: Function1<*, *>?,
    val onSwipeAction: Function2<*, *, *>?,
    mask: Int,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The incoming flags value is not consulted. Both masks come only from values fixed when
        // the lambda was built, so repeated invokes pass the same masks.
        val defaultFlags = Updater.updateChangedFlags(1)
        val changedFlags = Updater.updateChangedFlags(changed)
        KeyboardLayoutKt.SpaceKey_SQXHN9M(
            label, enabled, pressed, active, highlighted, backgroundColor, contentColor, selected, width, height,
            modifier, onPress, onLongPress, onSwipe, onRelease, onDown, onUp, onCommit, shiftLabels, altLabels,
            onAction, onSwipeAction, composer, defaultFlags, changedFlags,
        )
    }
}
