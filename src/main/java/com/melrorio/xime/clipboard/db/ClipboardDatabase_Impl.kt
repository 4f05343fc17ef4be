/*
 * Connects the clipboard database to Room. It creates the single DAO on first use and reports
 * `clipboard_entries` as the only table the invalidation tracker watches. It hands table creation
 * and schema checks to `ClipboardOpenDelegate` and can delete every row on request.
 */
package com.melrorio.xime.clipboard.db

import androidx.room3.InvalidationTracker
import androidx.room3.migration.AutoMigrationSpec
import androidx.room3.migration.Migration
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class ClipboardDatabase_Impl : ClipboardDatabase() {
  /**
   * Built on the first call to `clipboardDao()` and reused after that, so every caller shares one
   * DAO bound to this database instance.
   */
  private val _clipboardDao: Lazy<ClipboardDao> = lazy {
    ClipboardDao_Impl(this)
  }

  public override suspend fun clearAllTables() {
    // This list must name every table that `ClipboardOpenDelegate` creates; a table missing here
    // would keep its rows after `clearAllTables`.
    val _tables: Array<String> = arrayOf("clipboard_entries")
    // Empties every table of the database on a writable connection
    useConnection(false) { _connection ->
      for (_table in _tables) {
        // Each DELETE removes rows only, so the table, its indexes and its schema stay in place.
        _connection.usePrepared("DELETE FROM `" + _table + "`") { _stmt -> _stmt.step() }
      }
    }
  }

  public override fun createAutoMigrations(): List<Migration> = mutableListOf()

  /**
   * With no shadow tables and no views, observers are notified only by writes to
   * `clipboard_entries`.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _map: MutableMap<String, String> = mutableMapOf()
    val _set: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(
      database = this,
      shadowTablesMap = _map,
      viewTables = _set,
      tableNames = *arrayOf<String>("clipboard_entries"),
    )
  }

  public override fun createOpenDelegate(): ClipboardOpenDelegate = ClipboardOpenDelegate(this)

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * An empty list for the DAO means no column type converters have to be supplied when the
   * database is built.
   */
  public override fun getRequiredColumnTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _result: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _result.put(ClipboardDao::class, emptyList())
    return _result
  }

  public override fun getRequiredDaoReturnTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _result: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _result.put(ClipboardDao::class, emptyList())
    return _result
  }

  public override fun clipboardDao(): ClipboardDao = _clipboardDao.value
}
