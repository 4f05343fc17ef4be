package com.melrorio.xime.compat

import androidx.room3.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** What the compiled-style files reach as androidx.core.os.BundleCompat. */
object BundleCompatBridge {
    /** Room's observable query outside a transaction: re-runs [block] when [tableNames] change. */
    @JvmStatic
    fun <R> createFlow(db: RoomDatabase, tableNames: Array<String>, block: suspend (SQLiteConnection) -> R): Flow<R> =
        androidx.room3.coroutines.createFlow(db, false, tableNames, block)
}
