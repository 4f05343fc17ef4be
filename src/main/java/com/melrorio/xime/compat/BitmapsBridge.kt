package com.melrorio.xime.compat

import androidx.room3.RoomDatabase
import androidx.sqlite.SQLiteConnection

/** What the compiled-style files reach as coil.util._Bitmaps: Room's DBUtil runners. */
object BitmapsBridge {
    @JvmStatic
    suspend fun <R> performInTransactionSuspending(db: RoomDatabase, block: suspend () -> R): R =
        androidx.room3.util.performInTransactionSuspending(db, block)

    /** Argument order as the callers pass it: the block before the two flags. */
    @JvmStatic
    suspend fun <R> performSuspending(
        db: RoomDatabase,
        block: suspend (SQLiteConnection) -> R,
        isReadOnly: Boolean,
        inTransaction: Boolean,
    ): R = androidx.room3.util.performSuspending(db, isReadOnly, inTransaction, block)
}
