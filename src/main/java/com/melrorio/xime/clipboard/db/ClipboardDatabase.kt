package com.melrorio.xime.clipboard.db

import android.content.Context
import androidx.room3.Room
import androidx.room3.RoomDatabase
import androidx.room3.migration.AutoMigrationSpec
import androidx.room3.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.driver.AndroidSQLiteDriver
import kotlin.reflect.KClass

/** The clipboard history database, one file per app: `clipboard.db`. */
abstract class ClipboardDatabase : RoomDatabase() {
    abstract fun clipboardDao(): ClipboardDao

    /** The generated class lists its auto migrations without the specs; there are none. */
    open fun createAutoMigrations(): List<Migration> = emptyList()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = createAutoMigrations()

    /** Lets the open delegate start the invalidation tracker, which RoomDatabase keeps protected. */
    suspend fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    companion object {
        @Volatile
        internal var instance: ClipboardDatabase? = null

        fun getInstance(context: Context): ClipboardDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, "clipboard.db") { ClipboardDatabase_Impl() }
                    .setDriver(AndroidSQLiteDriver())
                    .build()
                    .also { instance = it }
            }
    }
}

/** What the open delegate calls: the tracker start that [ClipboardDatabase] opens up. */
internal suspend fun ClipboardDatabase.internalInitInvalidationTracker(connection: SQLiteConnection) =
    initInvalidationTracker(connection)
