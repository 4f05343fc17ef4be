/*
 * Picks one of four jobs by classId. 0 and 1 observe clipboard_entries as a flow and pass each
 * list to ClipboardManagerItemsCollector with the same id. 2 clears the clipboard and waits, and
 * any other id returns imageUsage().
 */
package com.melrorio.xime.clipboard

import androidx.core.os.BundleCompat
import androidx.room3.`TransactorKt$executeSQL$2`
import com.melrorio.xime.clipboard.db.ClipboardDao_Impl

internal class ClipboardManagerLoadTask(private val classId: Int, private val manager: ClipboardManager) {
    suspend operator fun invoke(): Any? {
        return when (classId) {
            // collect suspends while the flow keeps emitting, so invoke with 0 or 1 does not
            // return until collection ends.
            0 -> BundleCompat.createFlow(
                (manager.dao as ClipboardDao_Impl).__db,
                arrayOf("clipboard_entries"),
                `TransactorKt$executeSQL$2`(2, null, 13),
            ).collect(ClipboardManagerItemsCollector(manager, 0))
            1 -> BundleCompat.createFlow(
                (manager.dao as ClipboardDao_Impl).__db,
                arrayOf("clipboard_entries"),
                `TransactorKt$executeSQL$2`(2, null, 14),
            ).collect(ClipboardManagerItemsCollector(manager, 1))
            2 -> {
                manager.clearClipboardAndWait()
                // Unit is returned so the clear branch gives invoke a value like the others.
                Unit
            }
            else -> manager.imageUsage()
        }
    }
}
