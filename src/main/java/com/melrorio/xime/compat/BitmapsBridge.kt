package com.melrorio.xime.compat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DataObject
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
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

    /* Material icons, their caches, sp and the slot table trace that minification also put here. */

    @JvmField var `_firstPage$1`: ImageVector? = null
    @JvmField var _lastPage: ImageVector? = null

    @JvmStatic fun getArrowBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    @JvmStatic fun getCheck(): ImageVector = Icons.Filled.Check
    @JvmStatic fun getDeleteSweep(): ImageVector = Icons.Filled.DeleteSweep
    @JvmStatic fun getStorefront(): ImageVector = Icons.Filled.Storefront
    @JvmStatic fun getFileUpload(): ImageVector = Icons.Filled.FileUpload
    @JvmStatic fun getDataObject(): ImageVector = Icons.Filled.DataObject

    /** [value].sp (TextKt takes it as it is, packed or not). */
    @JvmStatic fun getSp(value: Int): TextUnit = value.sp

    /** The composition stack trace of the slot table [reader] at [group] (ComposeStackTraceBuilderKt). */
    @JvmStatic
    fun buildTrace(reader: Any, child: Any?, group: Int, parent: Int?): List<*> =
        LibraryCall.static("androidx.compose.runtime.tooling.ComposeStackTraceBuilderKt", "buildTrace", reader, child, group, parent)
}
