/*
 * Re-runs T9DigitKey with its captured label, default text, item list, selection callbacks, sizes,
 * colors and swipe settings, so the digit key recomposes with the same inputs.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class T9KeyboardLayoutLambda59(
    val text: String,
    val defaultText: String,
    val items: List<String>,
    val onClick: () -> Unit,
    val onSelect: (String) -> Unit,
    val onLongSelect: (String, String) -> Unit,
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
     * Only the captured changed value, with bit 0x1 set, is forwarded; the incoming flags play no
     * part.
     */
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        T9KeyboardLayoutKt.T9DigitKey_9Y_Vke8(text, defaultText, items, onClick, onSelect, onLongSelect, color1,
            color2, modifier, onLongClick, enabled, width, height, color3, swipes, composer,
            Updater.updateChangedFlags(changed or 0x1))
    }
}
