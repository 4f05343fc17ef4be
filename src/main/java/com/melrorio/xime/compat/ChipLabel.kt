package com.melrorio.xime.compat

import androidx.compose.runtime.Composer

/**
 * Body 1 of a composable lambda under a library class's name (Material3Names.kt): a filter chip's
 * label, the category text in the chip's own text style.
 */
class ChipLabelText(private val label: String, private val classId: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (classId != 1) throw IllegalArgumentException("lambda $classId")
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Every parameter but the text at its default (mask bits 1 to 17).
            Material3Bridge.Text_Nvy7gAk(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
