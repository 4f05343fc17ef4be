/*
 * Shows a confirmation text for one remote backup entry in a dialog slot, with the entry's name
 * passed as the format argument to the text. The restore text joins two resource strings, and only
 * the first of them receives the name. Both branches skip recomposition the same way.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer

import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.ximegboard.R

import kotlin.text.tr
import com.melrorio.xime.compat.shouldExecute

// classId 0 shows the delete confirmation text, any other value the restore confirmation text.
public final class EntryNameTextLambda(private val entry: RemoteBackupEntry, private val classId: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val entry = this.entry
        when (this.classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // (changed and 3) == 2 means the caller knows nothing changed and is not forcing
                // execution. For example, 2 skips, while 0 or 3 run the text again.
                val execute = (changed and 3) != 2
                if (composer.shouldExecute(changed and 1, execute)) {
                    TextKt.Text_Nvy7gAk(tr(arrayOf<Any?>(entry.name), R.string.s_jiangyongjiushanchu_shanchuhou_95640),
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                val execute = (changed and 3) != 2
                if (composer.shouldExecute(changed and 1, execute)) {
                    // The second string is translated with no arguments and appended directly to
                    // the first, with no separator added between them.
                    TextKt.Text_Nvy7gAk(tr(arrayOf<Any?>(entry.name), R.string.s_ba_fugaidaobenji_huifutongming_4a142)
                            + tr(arrayOf<Any?>(), R.string.s_zizaocianshijianchuohebing_ben_b0e5d),
                            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
