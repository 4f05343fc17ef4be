/*
 * Implements the clipboard DAO over Room's SQLite connections. Almost every public query goes
 * through one of two helpers: __queryEntries runs a read and maps rows with readEntries, and
 * __update runs a write through __execute. insert uses the entity adapter, and upsertAndTrim wraps
 * the base class's logic in a transaction. The companion's __execute and readEntries take a
 * connection the caller already holds, so the query blocks in this package reuse the same SQL
 * handling. Every statement is closed in a finally block, whether binding, stepping or reading
 * fails.
 */
package com.melrorio.xime.clipboard.db

import androidx.room3.EntityInsertAdapter
import androidx.room3.RoomDatabase
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * The DAO as Room generates it from [ClipboardDao]: each query prepares its SQL on a pooled
 * connection, binds its values as parameters and reads rows by column name.
 */
@Suppress("UNCHECKED_CAST")
public class ClipboardDao_Impl(
  __db: RoomDatabase,
) : ClipboardDao() {
  /** Read by the manager's tasks, which run queries and flows on this database directly. */
  internal val __db: RoomDatabase

  /**
   * Binds a ClipboardEntry to the fourteen-column INSERT OR REPLACE. It is built once in init and
   * reused by every insert.
   */
  private val __insertAdapterOfClipboardEntry: EntityInsertAdapter<ClipboardEntry>
  init {
    this.__db = __db
    this.__insertAdapterOfClipboardEntry = object : EntityInsertAdapter<ClipboardEntry>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. Any other id
      // replaces the row that already has it, because the conflict clause is REPLACE. For example,
      // a new entry with the default id 0 gets the next row id, while an entry read back with id 7
      // and inserted again overwrites row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `clipboard_entries` (`id`,`text`,`code`,`timestamp`,`isPinned`,`isQuickSend`,`consumed`,`type`,`imagePath`,`imageHash`,`mimeType`,`sizeBytes`,`width`,`height`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions follow createQuery's column list one to one. Adding or reordering a
      // column means changing both, and readEntries as well.
      protected override fun bind(statement: SQLiteStatement, entity: ClipboardEntry) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.text)
        statement.bindText(3, entity.code)
        statement.bindLong(4, entity.timestamp)
        // Booleans are stored as 1 or 0, which matches readEntries reading any nonzero value as
        // true.
        statement.bindLong(5, if (entity.isPinned) 1L else 0L)
        statement.bindLong(6, if (entity.isQuickSend) 1L else 0L)
        statement.bindLong(7, if (entity.consumed) 1L else 0L)
        statement.bindText(8, entity.type)
        statement.bindText(9, entity.imagePath)
        statement.bindText(10, entity.imageHash)
        statement.bindText(11, entity.mimeType)
        statement.bindLong(12, entity.sizeBytes)
        statement.bindLong(13, entity.width.toLong())
        statement.bindLong(14, entity.height.toLong())
      }
    }
  }

  /**
   * Returns the row id the adapter reports for the inserted or replaced row, run as a write with
   * the flags (false, true).
   */
  public override suspend fun insert(entry: ClipboardEntry): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClipboardEntry.insertAndReturnId(_connection, entry)
  }

  /**
   * Lists pinned rows first, then newest first within each group, the same order the history
   * flow's query uses.
   */
  public override suspend fun allClipboardOnce(): List<ClipboardEntry> =
      __queryEntries("SELECT * FROM clipboard_entries ORDER BY isPinned DESC, timestamp DESC")

  /**
   * Only text-type rows match, and LIMIT 1 with firstOrNull gives null when no row has exactly
   * this text.
   */
  public override suspend fun findByText(text: String): ClipboardEntry? =
      __queryEntries("SELECT * FROM clipboard_entries WHERE text = ? AND type = 'text' LIMIT 1") { _stmt ->
        _stmt.bindText(1, text)
      }.firstOrNull()

  public override suspend fun findImageByHash(hash: String): ClipboardEntry? =
      __queryEntries("SELECT * FROM clipboard_entries WHERE type = 'image' AND imageHash = ? LIMIT 1") { _stmt ->
        _stmt.bindText(1, hash)
      }.firstOrNull()

  /**
   * Builds one placeholder per id and binds the ids in list order, so ids [4, 9, 2] give IN
   * (?,?,?) bound as 4, 9, 2. The rows come back in SQLite's order, not the list's.
   */
  public override suspend fun findByIds(ids: List<Long>): List<ClipboardEntry> =
      __queryEntries(__inList("SELECT * FROM clipboard_entries WHERE id IN (", ids.size)) { _stmt ->
        __bindIds(_stmt, ids)
      }

  /**
   * Counts rows that are neither pinned nor quick-send, the same set that trimImages, findExpired,
   * getOldest and clearUnpinned act on. COUNT(*) always yields a row, so the 0 is only a fallback.
   */
  public override suspend fun countUnpinned(): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0")
    try {
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns up to count of the oldest entries that are neither pinned nor quick-send, of any type.
   * For example, count 3 with five such rows returns the three with the smallest timestamps.
   */
  public override suspend fun trimImages(count: Int): List<ClipboardEntry> =
      __queryEntries("SELECT * FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0 ORDER BY timestamp ASC LIMIT ?") { _stmt ->
        _stmt.bindLong(1, count.toLong())
      }

  /**
   * The comparison is strict, so a row whose timestamp equals cutoff is not returned.
   */
  public override suspend fun findExpired(cutoff: Long): List<ClipboardEntry> =
      __queryEntries("SELECT * FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0 AND timestamp < ?") { _stmt ->
        _stmt.bindLong(1, cutoff)
      }

  /**
   * Returns a list of at most one entry, empty when every row is pinned or quick-send.
   */
  public override suspend fun getOldest(): List<ClipboardEntry> =
      __queryEntries("SELECT * FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0 ORDER BY timestamp ASC LIMIT 1")

  public override suspend fun allImages(): List<ClipboardEntry> =
      __queryEntries("SELECT * FROM clipboard_entries WHERE type = 'image'")

  public override suspend fun updateTimestamp(id: Long, timestamp: Long): Unit =
      __update("UPDATE clipboard_entries SET timestamp = ? WHERE id = ?") { _stmt ->
        _stmt.bindLong(1, timestamp)
        _stmt.bindLong(2, id)
      }

  public override suspend fun updatePinned(id: Long, pinned: Boolean): Unit =
      __update("UPDATE clipboard_entries SET isPinned = ? WHERE id = ?") { _stmt ->
        _stmt.bindLong(1, if (pinned) 1L else 0L)
        _stmt.bindLong(2, id)
      }

  /**
   * 1 - isPinned flips a stored 0 to 1 and a 1 to 0 in one statement, with no read first.
   */
  public override suspend fun togglePin(id: Long): Unit =
      __update("UPDATE clipboard_entries SET isPinned = 1 - isPinned WHERE id = ?") { _stmt -> _stmt.bindLong(1, id) }

  /**
   * Clears consumed and restamps the entry, so it shows as unsent at the top of the quick-send
   * list, which is ordered by timestamp.
   */
  public override suspend fun addQuickSend(id: Long, timestamp: Long): Unit =
      __update("UPDATE clipboard_entries SET isQuickSend = 1, consumed = 0, timestamp = ? WHERE id = ?") { _stmt ->
        _stmt.bindLong(1, timestamp)
        _stmt.bindLong(2, id)
      }

  /**
   * Clears both flags, so a later addQuickSend starts from unconsumed.
   */
  public override suspend fun removeQuickSend(id: Long): Unit =
      __update("UPDATE clipboard_entries SET isQuickSend = 0, consumed = 0 WHERE id = ?") { _stmt -> _stmt.bindLong(1, id) }

  public override suspend fun deleteClipboardById(id: Long): Unit =
      __update("DELETE FROM clipboard_entries WHERE id = ?") { _stmt -> _stmt.bindLong(1, id) }

  public override suspend fun deleteByIds(ids: List<Long>): Unit =
      __update(__inList("DELETE FROM clipboard_entries WHERE id IN (", ids.size)) { _stmt -> __bindIds(_stmt, ids) }

  /**
   * Pinned and quick-send rows are kept, and the bind lambda is empty because the SQL has no
   * parameters.
   */
  public override suspend fun clearUnpinned(): Unit =
      __update("DELETE FROM clipboard_entries WHERE isPinned = 0 AND isQuickSend = 0") { }

  /**
   * Runs the base class's upsertAndTrim inside one Room transaction through the $2 block, so its
   * upsert and trim commit together or not at all.
   */
  public override suspend fun upsertAndTrim(text: String, now: Long, maxItems: Int): Unit =
      performInTransactionSuspending(__db, `ClipboardDao_Impl$upsertAndTrim$2`(this, text, now, maxItems, null))

  /** The body of the transaction above: the DAO's own upsert and trim. */
  internal suspend fun __upsertAndTrimInTransaction(text: String, now: Long, maxItems: Int) {
    // super reaches ClipboardDao's own implementation. Calling upsertAndTrim without super would
    // re-enter this class's override and open another transaction wrapper.
    super.upsertAndTrim(text, now, maxItems)
  }

  /**
   * All writes share this path: the flags (false, true) and a single step of the statement.
   */
  private suspend fun __update(_sql: String, bind: (SQLiteStatement) -> Unit): Unit =
      performSuspending(__db, false, true) { _connection -> __execute(_connection, _sql, bind) }

  /**
   * All reads share this path with the flags (true, false). bind defaults to nothing for SQL that
   * has no parameters.
   */
  private suspend fun __queryEntries(_sql: String, bind: (SQLiteStatement) -> Unit = {}): List<ClipboardEntry> =
      performSuspending(__db, true, false) { _connection -> readEntries(_connection, _sql, bind) }

  private fun __inList(_prefix: String, _count: Int): String {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(_prefix)
    // Appends count comma-separated question marks, so a count of 0 leaves IN ().
    appendPlaceholders(_stringBuilder, _count)
    _stringBuilder.append(")")
    return _stringBuilder.toString()
  }

  private fun __bindIds(_stmt: SQLiteStatement, ids: List<Long>) {
    // SQLite parameter indexes start at 1.
    var _argIndex = 1
    for (_item: Long in ids) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
  }

  public companion object {
    /**
     * Returns an empty list because no column needs a type converter. Booleans are mapped to 0 and
     * 1 by hand in this class.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()

    /**
     * Prepares, binds and steps once, which is all an UPDATE or DELETE needs. It is internal so
     * the findById block can run it on the connection it is handed.
     */
    internal fun __execute(_connection: SQLiteConnection, _sql: String, bind: (SQLiteStatement) -> Unit) {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        bind(_stmt)
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when bind or step throws.
        _stmt.close()
      }
    }

    /** Runs [_sql] and reads every row of `clipboard_entries` it returns. */
    internal fun readEntries(
      _connection: SQLiteConnection,
      _sql: String,
      bind: (SQLiteStatement) -> Unit = {},
    ): List<ClipboardEntry> {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        bind(_stmt)
        // Column indexes are looked up by name once, before the loop, so SELECT * reads correctly
        // whatever the table's column order. A missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfIsPinned: Int = getColumnIndexOrThrow(_stmt, "isPinned")
        val _columnIndexOfIsQuickSend: Int = getColumnIndexOrThrow(_stmt, "isQuickSend")
        val _columnIndexOfConsumed: Int = getColumnIndexOrThrow(_stmt, "consumed")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
        val _columnIndexOfImageHash: Int = getColumnIndexOrThrow(_stmt, "imageHash")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "sizeBytes")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _result: MutableList<ClipboardEntry> = mutableListOf()
        // Each step() that returns true yields one row. No rows gives an empty list, which the
        // find methods turn into null through firstOrNull.
        while (_stmt.step()) {
          // Integer flags become true for any nonzero value, and width and height are narrowed
          // from Long to Int.
          _result.add(ClipboardEntry(
            _stmt.getLong(_columnIndexOfId),
            _stmt.getText(_columnIndexOfText),
            _stmt.getText(_columnIndexOfCode),
            _stmt.getLong(_columnIndexOfTimestamp),
            _stmt.getLong(_columnIndexOfIsPinned).toInt() != 0,
            _stmt.getLong(_columnIndexOfIsQuickSend).toInt() != 0,
            _stmt.getLong(_columnIndexOfConsumed).toInt() != 0,
            _stmt.getText(_columnIndexOfType),
            _stmt.getText(_columnIndexOfImagePath),
            _stmt.getText(_columnIndexOfImageHash),
            _stmt.getText(_columnIndexOfMimeType),
            _stmt.getLong(_columnIndexOfSizeBytes),
            _stmt.getLong(_columnIndexOfWidth).toInt(),
            _stmt.getLong(_columnIndexOfHeight).toInt(),
          ))
        }
        return _result
      } finally {
        _stmt.close()
      }
    }
  }
}
