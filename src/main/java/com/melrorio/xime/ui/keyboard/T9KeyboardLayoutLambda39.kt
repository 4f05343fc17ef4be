/*
 * Re-runs a reset key composable with the arguments captured at its first call. classId picks
 * which of the two layouts' ResetKey to call, and both get identical arguments.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class T9KeyboardLayoutLambda39(
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val color1: Long,
    val color2: Long,
    val modifier: Modifier,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val selected: Boolean,
    val changed: Int,
    // 0 recomposes the T9 reset key, anything else the stroke reset key
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming flags are ignored. The captured changed value is passed again with bit 0x1 set,
     * so the recomposed key sees the same inputs it had before.
     */
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        when (classId) {
            0 -> T9KeyboardLayoutKt.ResetKey_gI4cVvE(onClick, onLongClick, color1, color2, modifier, enabled,
                width, height, selected, composer, Updater.updateChangedFlags(changed or 0x1))
            else -> StrokeKeyboardLayoutKt.ResetKey_gI4cVvE(onClick, onLongClick, color1, color2, modifier, enabled,
                width, height, selected, composer, Updater.updateChangedFlags(changed or 0x1))
        }
    }
}
