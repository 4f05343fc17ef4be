/*
 * Creates, drops and checks the on-disk layout of the `clipboard_entries` table for Room.
 * `createAllTables` builds the table, its two indexes and `room_master_table`, then stores the
 * identity hash. That hash must equal the first hash passed to the parent constructor along with
 * version 1. `onOpen` starts the database's invalidation tracker on each opened connection.
 * `onValidateSchema` rebuilds the expected layout in memory and compares it with the layout read
 * back from SQLite, returning a failure with both layouts when they differ.
 */
package com.melrorio.xime.clipboard.db

import androidx.room3.RoomOpenDelegate
import androidx.room3.util.TableInfo
import androidx.room3.util.TableInfo.Column
import androidx.room3.util.TableInfo.ForeignKey
import androidx.room3.util.TableInfo.Index
import androidx.room3.util.readTableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("UNCHECKED_CAST")
public class ClipboardOpenDelegate(
  database: ClipboardDatabase_Impl,
) : RoomOpenDelegate(1, "649e513be253410f4d94d6937856dd77", "10013ee553fb7b2cfc83729760fc5f2a") {
  /**
   * Kept only so that `onOpen` can start the owning database's invalidation tracker.
   */
  private val database: ClipboardDatabase_Impl

  init {
    this.database = database
  }

  public override suspend fun createAllTables(connection: SQLiteConnection) {
    // Every column except `id` and `text` has a NOT NULL default, so a row inserted with only
    // `text` gets `code` '', `timestamp` 0, `type` 'text' and zero sizes. With AUTOINCREMENT,
    // SQLite never reuses an `id` after its row is deleted.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `clipboard_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT NOT NULL, `code` TEXT NOT NULL DEFAULT '', `timestamp` INTEGER NOT NULL DEFAULT 0, `isPinned` INTEGER NOT NULL DEFAULT 0, `isQuickSend` INTEGER NOT NULL DEFAULT 0, `consumed` INTEGER NOT NULL DEFAULT 0, `type` TEXT NOT NULL DEFAULT 'text', `imagePath` TEXT NOT NULL DEFAULT '', `imageHash` TEXT NOT NULL DEFAULT '', `mimeType` TEXT NOT NULL DEFAULT '', `sizeBytes` INTEGER NOT NULL DEFAULT 0, `width` INTEGER NOT NULL DEFAULT 0, `height` INTEGER NOT NULL DEFAULT 0)")
    // Both indexes are non-unique, so the same text or image hash may appear in several rows; they
    // only speed up lookups on those columns.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_clipboard_entries_text` ON `clipboard_entries` (`text`)")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_clipboard_entries_imageHash` ON `clipboard_entries` (`imageHash`)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
    // INSERT OR REPLACE on a fixed id keeps a single row, so running this again overwrites the
    // stored hash instead of adding a row.
    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '649e513be253410f4d94d6937856dd77')")
  }

  public override suspend fun dropAllTables(connection: SQLiteConnection) {
    // Dropping the table also drops its two indexes; `room_master_table` is left in place.
    connection.execSQL("DROP TABLE IF EXISTS `clipboard_entries`")
  }

  public override suspend fun onCreate(connection: SQLiteConnection) {
  }

  public override suspend fun onOpen(connection: SQLiteConnection) {
    // Runs on every open, not only on creation, so change notifications work from the first query
    // on this connection.
    database.internalInitInvalidationTracker(connection)
  }

  /**
   * No extra work is needed before or after a migration.
   */
  public override suspend fun onPreMigrate(connection: SQLiteConnection): Unit = Unit

  public override suspend fun onPostMigrate(connection: SQLiteConnection): Unit = Unit

  public override suspend fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
    val _columnsClipboardEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
    // A `primaryKeyPosition` of 1 marks `id` as the first and only key column; every other column
    // uses 0, meaning it is not part of the key.
    _columnsClipboardEntries.put("id", Column(
      name = "id",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 1,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("text", Column(
      name = "text",
      type = "TEXT",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = null,
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    // Defaults are kept as the SQL literal text from the CREATE statement, so string defaults keep
    // their quotes (`''`, `'text'`) and numeric ones do not. Any difference from what SQLite
    // reports fails validation.
    _columnsClipboardEntries.put("code", Column(
      name = "code",
      type = "TEXT",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "''",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("timestamp", Column(
      name = "timestamp",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("isPinned", Column(
      name = "isPinned",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("isQuickSend", Column(
      name = "isQuickSend",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("consumed", Column(
      name = "consumed",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("type", Column(
      name = "type",
      type = "TEXT",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "'text'",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("imagePath", Column(
      name = "imagePath",
      type = "TEXT",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "''",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("imageHash", Column(
      name = "imageHash",
      type = "TEXT",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "''",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("mimeType", Column(
      name = "mimeType",
      type = "TEXT",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "''",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("sizeBytes", Column(
      name = "sizeBytes",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("width", Column(
      name = "width",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    _columnsClipboardEntries.put("height", Column(
      name = "height",
      type = "INTEGER",
      isNotNull = true,
      primaryKeyPosition = 0,
      defaultValue = "0",
      createdFrom = TableInfo.CREATED_FROM_ENTITY,
    ))
    // The expected set of foreign keys is empty, so a table that has gained a foreign key no
    // longer matches.
    val _foreignKeysClipboardEntries: MutableSet<ForeignKey> = mutableSetOf()
    val _indicesClipboardEntries: MutableSet<Index> = mutableSetOf()
    // ASC matches the default ordering of the CREATE INDEX statements above.
    _indicesClipboardEntries.add(Index(
      name = "index_clipboard_entries_text",
      columns = listOf("text"),
      orders = listOf("ASC"),
      unique = false,
    ))
    _indicesClipboardEntries.add(Index(
      name = "index_clipboard_entries_imageHash",
      columns = listOf("imageHash"),
      orders = listOf("ASC"),
      unique = false,
    ))
    val _infoClipboardEntries: TableInfo = TableInfo("clipboard_entries", _columnsClipboardEntries,
        _foreignKeysClipboardEntries, _indicesClipboardEntries)
    val _existingClipboardEntries: TableInfo = readTableInfo(connection, "clipboard_entries")
    // A difference in any column, foreign key or index makes the comparison fail, even if the
    // table is otherwise usable.
    if (!_infoClipboardEntries.equals(_existingClipboardEntries)) {
      // The message names the table and entity, then prints the expected layout after "Expected:"
      // and the actual one after "Found:".
      return ValidationResult("""
          |clipboard_entries(com.melrorio.xime.clipboard.db.ClipboardEntry).
          | Expected:
          |""".trimMargin() + _infoClipboardEntries + "\n Found:\n" + _existingClipboardEntries, false)
    }
    // A null message with true tells Room the stored schema matches.
    return ValidationResult(null, true)
  }
}
