package com.melrorio.xime.clipboard.db

import androidx.room3.Dao
import androidx.room3.Insert
import androidx.room3.OnConflictStrategy
import androidx.room3.Query
import androidx.room3.Transaction

/** Queries on `clipboard_entries`; ClipboardDao_Impl is what Room would generate from them. */
@Dao
abstract class ClipboardDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(entry: ClipboardEntry): Long

    @Query("SELECT * FROM clipboard_entries ORDER BY isPinned DESC, timestamp DESC")
    abstract suspend fun allClipboardOnce(): List<ClipboardEntry>

    @Query("SELECT * FROM clipboard_entries WHERE text = ? AND type = 'text' LIMIT 1")
    abstract suspend fun findByText(text: String): ClipboardEntry?

    @Query("SELECT * FROM clipboard_entries WHERE type = 'image' AND imageHash = ? LIMIT 1")
    abstract suspend fun findImageByHash(hash: String): ClipboardEntry?

    @Query("SELECT * FROM clipboard_entries WHERE id IN (?)")
    abstract suspend fun findByIds(ids: List<Long>): List<ClipboardEntry>

    @Query("SELECT COUNT(*) FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0")
    abstract suspend fun countUnpinned(): Int

    /** The [count] oldest unpinned entries, the ones a trim removes. */
    @Query("SELECT * FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0 ORDER BY timestamp ASC LIMIT ?")
    abstract suspend fun trimImages(count: Int): List<ClipboardEntry>

    @Query("SELECT * FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0 AND timestamp < ?")
    abstract suspend fun findExpired(cutoff: Long): List<ClipboardEntry>

    @Query("SELECT * FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0 ORDER BY timestamp ASC LIMIT 1")
    abstract suspend fun getOldest(): List<ClipboardEntry>

    @Query("SELECT * FROM clipboard_entries WHERE type = 'image'")
    abstract suspend fun allImages(): List<ClipboardEntry>

    @Query("UPDATE clipboard_entries SET timestamp = ? WHERE id = ?")
    abstract suspend fun updateTimestamp(id: Long, timestamp: Long)

    @Query("UPDATE clipboard_entries SET isPinned = ? WHERE id = ?")
    abstract suspend fun updatePinned(id: Long, pinned: Boolean)

    @Query("UPDATE clipboard_entries SET isPinned = 1 - isPinned WHERE id = ?")
    abstract suspend fun togglePin(id: Long)

    @Query("UPDATE clipboard_entries SET isQuickSend = 1, consumed = 0, timestamp = ? WHERE id = ?")
    abstract suspend fun addQuickSend(id: Long, timestamp: Long)

    @Query("UPDATE clipboard_entries SET isQuickSend = 0, consumed = 0 WHERE id = ?")
    abstract suspend fun removeQuickSend(id: Long)

    @Query("DELETE FROM clipboard_entries WHERE id = ?")
    abstract suspend fun deleteClipboardById(id: Long)

    @Query("DELETE FROM clipboard_entries WHERE id IN (?)")
    abstract suspend fun deleteByIds(ids: List<Long>)

    /** Pinned and quick-send entries survive a clear. */
    @Query("DELETE FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0")
    abstract suspend fun clearUnpinned()

    /**
     * Stores [text] as the newest entry (an entry with the same text gets the new time and is
     * unsent again). The oldest unpinned entries beyond [maxItems] are dropped afterwards by
     * ClipboardManager's enforceItemLimit, which also removes their image files and tells the sync.
     */
    @Transaction
    open suspend fun upsertAndTrim(text: String, now: Long, maxItems: Int) {
        val existing = findByText(text)
        if (existing != null) {
            insert(existing.copy(timestamp = now, consumed = false))
        } else {
            insert(ClipboardEntry(text = text, timestamp = now))
        }
    }
}
