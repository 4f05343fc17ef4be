package com.melrorio.xime.clipboard.db

import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation

/**
 * The query blocks of the clipboard flows (reached as androidx.room3.TransactorKt$executeSQL$2):
 * classId 13 reads the whole history, pinned first and newest first; 14 the quick-send list, newest first (its
 * 置顶 stamps a phrase as just used; the history's pin does not order it).
 */
class ClipboardEntriesQuery(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (SQLiteConnection) -> List<ClipboardEntry> {
    override suspend fun invoke(connection: SQLiteConnection): List<ClipboardEntry> = when (classId) {
        13 -> ClipboardDao_Impl.readEntries(connection, "SELECT * FROM clipboard_entries ORDER BY isPinned DESC, timestamp DESC")
        else -> ClipboardDao_Impl.readEntries(
            connection,
            "SELECT * FROM clipboard_entries WHERE isQuickSend = 1 ORDER BY timestamp DESC",
        )
    }
}
