package com.melrorio.xime.settings

import android.content.Context
import java.io.File

/** The app's stored data as a whole. */
object StorageStats {
    /** Replaces the Rime folder with a full backup archive's content. */
    fun restoreFromArchive(context: Context, zip: File): Result<Unit> = runCatching {
        val rime = File(context.filesDir, "rime")
        val staging = File(context.filesDir, "rime_restore_${System.currentTimeMillis()}")
        try {
            check(zip.inputStream().use { SyncManager.unpackArchiveStream(staging, it) } > 0) { "empty archive" }
            rime.deleteRecursively()
            check(staging.renameTo(rime)) { "cannot replace ${rime.path}" }
        } finally {
            staging.deleteRecursively()
        }
    }
}
