package coil.util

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
import com.melrorio.xime.compat.LibraryCall

/**
 * The Material icon getters, cached icons, sp and Room runners minification put under coil's
 * -Bitmaps facade (see com.melrorio.xime.compat.IconBridges); a class of its own, not an alias,
 * so that Java files reach it too.
 */
object _Bitmaps {
    @JvmField var `_firstPage$1`: ImageVector? = null
    @JvmField var _lastPage: ImageVector? = null

    @JvmStatic fun getArrowBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    @JvmStatic fun getCheck(): ImageVector = Icons.Filled.Check
    @JvmStatic fun getDeleteSweep(): ImageVector = Icons.Filled.DeleteSweep
    @JvmStatic fun getStorefront(): ImageVector = Icons.Filled.Storefront
    @JvmStatic fun getFileUpload(): ImageVector = Icons.Filled.FileUpload
    @JvmStatic fun getDataObject(): ImageVector = Icons.Filled.DataObject

    /** [value].sp (TextKt takes it as it is, packed or not). */
    @JvmStatic @JvmName("getSp") fun getSp(value: Int): TextUnit = value.sp

    /** The composition stack trace of the slot table [reader] at [group] (ComposeStackTraceBuilderKt). */
    @JvmStatic
    internal fun buildTrace(reader: Any, child: Any?, group: Int, parent: Int?): List<androidx.compose.runtime.tooling.ComposeStackTraceFrame> =
        LibraryCall.static("androidx.compose.runtime.tooling.ComposeStackTraceBuilderKt", "buildTrace", reader, child, group, parent)

    /** Room's DBUtil runners, which minification put under the same owner. */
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
