/*
 * Small composable content chosen by kind. Kind 0 draws a candidate bar divider and kind 1 a
 * FlexRowDivider, both in color. Any other kind, which the one-argument constructor selects, draws
 * an 18 dp clear icon tinted with color and carrying a translated content description. Only the
 * icon variant reads the incoming changed flags and can be skipped; the two dividers are always
 * called with updateChangedFlags(1).
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import coil.util._FileSystems
import com.ximegboard.R
import kotlin.jvm.functions.Function2
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

class CandidateBarLambda21(
    unusedFlag: Int,
    val kind: Int,
    val color: Long,
) : Function2<Any?, Any?, Unit> {

    constructor(color: Long) : this(0, 2, color)

    override fun invoke(p1: Any?, p2: Any?): Unit {
        val color = this.color
        val composer = p1 as Composer
        val changed = p2 as Int
        when (kind) {
            0 -> MenuBarKt.CandidateBarDivider_ek8zF_U(color, composer, Updater.updateChangedFlags(1))
            1 -> CandidatePageKt.FlexRowDivider_ek8zF_U(color, composer, Updater.updateChangedFlags(1))
            else -> {
                val gapComposer = composer as GapComposer
                // When shouldExecute returns false, the previously drawn icon is kept through
                // skipToGroupEnd.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(_FileSystems.getClear(),
                        UStringsKt.tr(arrayOf<Any?>(), R.string.s_guanbitishi),
                        SizeKt.size_3ABfNKs(Modifier, 18.0f), color, gapComposer, 384, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
