/*
 * Re-runs CandidateItem with the candidate text, both click callbacks, the four colors and the
 * selected state captured at its first call.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class T9KeyboardLayoutLambda51(
    val text: String,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val color1: Long,
    val color2: Long,
    val color3: Long,
    val modifier: Modifier,
    val color4: Long,
    val selected: Boolean,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The flags argument is unused; the stored changed value, with bit 0x1 added, is what reaches
     * CandidateItem.
     */
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        T9KeyboardLayoutKt.CandidateItem_ASZorg4(text, onClick, onLongClick, color1, color2, color3, modifier,
            color4, selected, composer, Updater.updateChangedFlags(changed or 0x1))
    }
}
