/*
 * Re-runs NineKeyButton with every argument captured at its first call, including the swipe
 * settings and colors, so a recomposition reproduces the same button.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class T9KeyboardLayoutLambda50(
    val label: String?,
    val subLabel: String?,
    val onClick: () -> Unit,
    val color1: Long,
    val color2: Long,
    val modifier: Modifier,
    val onLongClick: () -> Unit,
    val enabled: Boolean,
    val width: Float,
    val height: Float,
    val color3: Long,
    val swipes: T9KeySwipes,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The caller's flags are ignored, and the captured changed value is reused with bit 0x1 set.
     */
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        T9KeyboardLayoutKt.NineKeyButton_wZDg8yE(label, subLabel, onClick, color1, color2, modifier, onLongClick,
            enabled, width, height, color3, swipes, composer, Updater.updateChangedFlags(changed or 0x1))
    }
}
