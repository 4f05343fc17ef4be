package com.melrorio.xime.clipboard.db

import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation

/**
 * Connection blocks on one entry id, run by Room's performSuspending. classId 5 marks the entry
 * consumed (a quick-send item that has been sent); any other classId reads the entry.
 */
internal class `ClipboardDao_Impl$findById$2`(
    private val id: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val classId: Int,
) : suspend (SQLiteConnection) -> Any? {
    override suspend fun invoke(connection: SQLiteConnection): Any? = when (classId) {
        5 -> ClipboardDao_Impl.__execute(connection, "UPDATE clipboard_entries SET consumed = 1 WHERE id = ?") {
            it.bindLong(1, id)
        }
        else -> ClipboardDao_Impl.readEntries(connection, "SELECT * FROM clipboard_entries WHERE id = ?") {
            it.bindLong(1, id)
        }.firstOrNull()
    }
}
