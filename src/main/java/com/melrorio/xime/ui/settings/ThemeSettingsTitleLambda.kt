/*
 * Renders one chip label for ThemeSettingsSectionLambda, joining the localized light or dark word
 * to the scheme name with a middle dot. For example, classId 1 with a scheme named "A" shows the
 * dark word, a dot, then A.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.ximegboard.R
import kotlin.text.tr
import com.melrorio.xime.compat.shouldExecute

// Chip label "<light|dark> · <scheme name>"; classId 0 is light, anything else dark.
class ThemeSettingsTitleLambda(
    private val scheme: KeyboardColorScheme,
    private val classId: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        val composer1 = composer as GapComposer
        // With no parameters of its own, only changed is checked; a false result keeps the earlier
        // text via skipToGroupEnd.
        if (composer1.shouldExecute(1 and changed, (changed and 3) != 2)) {
            val labelRes: Int
            when (classId) {
                0 -> labelRes = R.string.s_qianse
                else -> labelRes = R.string.s_shense
            }
            TextKt.Text_Nvy7gAk(
                "${tr(arrayOf(), labelRes)} · ${scheme.name}", null, 0L, 0L, null, null,
                0L, null, 0L, 2, false, 1,
                0, null, composer1, 0, 24960, 241662
            )
        } else {
            composer1.skipToGroupEnd()
        }
    }
}
