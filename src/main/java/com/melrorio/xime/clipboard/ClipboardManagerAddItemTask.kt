/*
 * Runs one of two clipboard actions chosen by classId. With 0 it writes the text through a
 * transactional upsert-and-trim, then emits a change event and reschedules purging. With any other
 * value it looks up the database row of the newest unconsumed item already holding this text.
 */
package com.melrorio.xime.clipboard

import coil.util._Bitmaps
import com.melrorio.xime.clipboard.db.ClipboardDao_Impl
import com.melrorio.xime.clipboard.db.`ClipboardDao_Impl$findById$2`
import com.melrorio.xime.clipboard.db.`ClipboardDao_Impl$upsertAndTrim$2`
import com.melrorio.xime.settings.SettingsPreferences

internal class ClipboardManagerAddItemTask(private val manager: ClipboardManager, private val text: String, private val classId: Int) {
    suspend operator fun invoke() {
        when (classId) {
            0 -> {
            val dao = manager.dao as ClipboardDao_Impl
            val now = System.currentTimeMillis()
            // The item limit is read from settings on every call, so a changed limit takes effect
            // on the next insert.
            val maxItems = SettingsPreferences.getClipboardMaxItems(manager.context)
            _Bitmaps.performInTransactionSuspending(
                dao.__db,
                `ClipboardDao_Impl$upsertAndTrim$2`(dao, text, now, maxItems, null),
            )
            // The emitted item has id 0 and consumed false. Its timestamp is read again after the
            // transaction, so it can be later than now.
            manager._clipboardChanged.emit(ClipboardItem(0L, text, System.currentTimeMillis(), false))
            manager.scheduleNextPurge()
        }
            else -> {
            // Newest unconsumed item in the current list that has this text.
            val target = manager._clipboardItems.value
                .filter { it.text == text && !it.consumed }
                .maxByOrNull { it.timestamp }
            // If no unconsumed item matches, nothing is queried. With two matches stamped 100 and
            // 200, the one at 200 is used.
            if (target != null) {
                _Bitmaps.performSuspending(
                    (manager.dao as ClipboardDao_Impl).__db,
                    `ClipboardDao_Impl$findById$2`(target.id, null, 5),
                    false,
                    true,
                )
        }
        }
        }
    }
}
