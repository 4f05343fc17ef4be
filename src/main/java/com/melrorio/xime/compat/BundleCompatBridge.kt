package com.melrorio.xime.compat

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.room3.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** What the compiled-style files reach as androidx.core.os.BundleCompat. */
object BundleCompatBridge {
    /** Room's observable query outside a transaction: re-runs [block] when [tableNames] change. */
    @JvmStatic
    fun <R> createFlow(db: RoomDatabase, tableNames: Array<String>, block: suspend (SQLiteConnection) -> R): Flow<R> =
        androidx.room3.coroutines.createFlow(db, false, tableNames, block)

    /* The cached hand-built icon and the pressed state that minification also put here. */

    @JvmField var _fileDownload: ImageVector? = null

    @JvmStatic
    fun collectIsPressedAsState(source: InteractionSource, composer: Composer): State<Boolean> =
        LibraryCall.static("androidx.compose.foundation.interaction.PressInteractionKt", "collectIsPressedAsState", source, composer, 0)
}
