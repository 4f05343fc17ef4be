/*
 * Composable callback for two cells of a qwerty row, chosen by classId. Class 0 and any id above 1
 * draw ModeChangeCell, while class 1 draws EnterCell with the control font size from env.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.compat.shouldExecute

class QwertyRowLambda(
    val env: QwertyRowEnv,
    val modifier: Modifier,
    val classId: Int,
    marker: Byte,
) : (Composer, Int) -> Unit {
    // This form always builds the ModeChangeCell restart lambda; the passed id is ignored.
    constructor(env: QwertyRowEnv, modifier: Modifier, id: Int) : this(env, modifier, 2, 0)

    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                // changed is false only when the two low bits of flags equal 2. For example, flags
                // 6 gives 2 and so false, while flags 5 gives 1 and so true. Bit 0 goes to
                // shouldExecute separately, and its answer picks between drawing the cell and
                // skipping to the end of the group.
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    KeyboardLayoutKt.ModeChangeCell(env, modifier, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            1 -> {
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    KeyboardLayoutKt.EnterCell_BjZ3Pls(env, modifier, env.ctrlFontSize, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> KeyboardLayoutKt.ModeChangeCell(env, modifier, composer, Updater.updateChangedFlags(1))
        }
    }
}
