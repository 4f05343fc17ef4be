/*
 * Captures the twelve arguments of a ShiftCapsKeyButton call together with its changed mask, so
 * that invoke can replay the call with the composer it is given.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.viewmodel.ShiftMode

// Restart lambda that re-runs ShiftCapsKeyButton when its scope is recomposed.
class ShiftCapsKeyLambda(
    val shiftMode: ShiftMode?,
    val onShift: Function1<*, *>?,
    val onShiftLock: Function1<*, *>?,
    val backgroundColor: Long,
    val contentColor: Long,
    val modifier: Modifier?,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val onClick: Function0<*>?,
    val onLongClick: Function0<*>?,
    val onModeChange: Function1<*, *>?,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is always set on the stored mask before Updater.updateChangedFlags; for example,
        // changed 6 becomes 7 and changed 7 stays 7.
        val changedFlags = Updater.updateChangedFlags(changed or 1)
        KeyboardLayoutKt.ShiftCapsKeyButton_zvA8ues(
            shiftMode, onShift, onShiftLock, backgroundColor, contentColor, modifier, enabled, width, height,
            onClick, onLongClick, onModeChange, composer, changedFlags,
        )
    }
}
