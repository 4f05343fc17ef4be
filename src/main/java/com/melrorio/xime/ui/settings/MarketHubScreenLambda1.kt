/*
 * Draws a numeric badge label inside a row. When the composer runs the group, index is turned into
 * text and shown in labelSmall style; otherwise the previous output is kept.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.melrorio.xime.compat.shouldExecute

class MarketHubScreenLambda1(val index: Int) : Function3<RowScope?, Composer?, Int, Unit> {

    override fun invoke(scope: RowScope?, composer: Composer?, changed: Int) {
        val gapComposer = composer as GapComposer
        // Passes bit 0 of changed, and whether changed masked by 17 differs from 16.
        if (gapComposer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            // Counts above 99 are shown as "99+"
            val num: String
            // Index 100 is the first value that gets capped, while 99 still shows "99".
            if (index > 99) {
                num = "99+"
            } else {
                num = index.toString()
            }
            TextKt.Text_Nvy7gAk(
                num, null, 0L, 0L, null, null, 0L, null,
                0L, 0, false, 0, 0,
                (gapComposer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, gapComposer, 0, 0, 131070
            )
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
