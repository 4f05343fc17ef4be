/*
 * Renders one of two Compose contents for a dictionary entry, chosen by which constructor built
 * the instance. The one-argument constructor sets id 0, which emits a single Text built from three
 * localized strings passed through a helper, the first filled with the entry's word and code. The
 * two-argument constructor sets id 1, which forwards to DictEntryItem.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import com.melrorio.xime.settings.DictEntry
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content bound to a dictionary entry.
 * Class id 0 shows the removal explanation text, any other id shows the entry item.
 */
class UserDictLambda28 : Function2<Composer, Int, Unit> {
    val classId: Int
    val entry: DictEntry

    constructor(entry: DictEntry) {
        classId = 0
        this.entry = entry
    }

    /**
     * The Int argument is ignored and only separates this overload from the first, selecting id 1.
     */
    constructor(entry: DictEntry, unused: Int) {
        classId = 1
        this.entry = entry
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val gapComposer = composer as GapComposer
                // When shouldExecute declines, the else branch skips the group instead of emitting
                // the Text.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        `Key$$ExternalSyntheticOutline0`.m(
                            UStringsKt.tr(arrayOf<Any?>(entry.word, entry.code), R.string.s_huicongyonghucikuzhongqudiao_y_c6896),
                            UStringsKt.tr(arrayOf<Any?>(), R.string.s_fanganzidaicibiaoliruoyeyouta_0c530),
                            UStringsKt.tr(arrayOf<Any?>(), R.string.s_nizhihouruguozaishurubingxuanz_f4558)
                        ),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        gapComposer, 0, 0, 262142
                    )
                } else {
                    // Skipping keeps the previously composed Text in place so the composer's
                    // groups stay aligned.
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> DictEntryItem(entry, composer, Updater.updateChangedFlags(1))
        }
    }
}
