/*
 * Runs two backup-screen actions and passes each one's Result to backupResultUi on the main
 * dispatcher. syncAndExport chains a sync and an archive export. restoreDefaultDir holds the
 * RimeStorage lock while it swaps the rime symlink for a copied directory and clears the saved
 * custom_dir key.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.settings.SyncManager
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Exports the archive only after the sync succeeded; otherwise the sync failure is reported.
suspend fun syncAndExport(context: Context, snackbar: SnackbarHostState, busyOp: MutableState<String?>, lastBackupAt: MutableState<String?>) {
    val syncResult = SyncManager.syncNow(context)
    // fold turns a sync failure into the export's failure, so the UI gets a single Result.
    val exportResult = syncResult.fold(
        onSuccess = { RimeBackupManager.exportArchive(context) },
        onFailure = { Result.failure(it) }
    )
    // backupResultUi is given Compose state, so it runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        backupResultUi(exportResult, context, busyOp, lastBackupAt, snackbar)
    }
}

// Replaces the "rime" symlink to a custom directory with a local copy of that directory.
suspend fun restoreDefaultDir(context: Context, snackbar: SnackbarHostState, busyOp: MutableState<String?>, lastBackupAt: MutableState<String?>) {
    val result = runCatching {
        synchronized(RimeStorage) {
            val rimeLink = File(context.filesDir, "rime")
            // Without a symlink there is nothing to copy, so only the stale custom_dir key is
            // removed and the result is a success.
            if (!Files.isSymbolicLink(rimeLink.toPath())) {
                context.getSharedPreferences("rime_storage", Context.MODE_PRIVATE)
                    .edit().remove("custom_dir").apply()
                return@synchronized
            }

            val target = RimeStorage.customTarget(context) ?: error("自定义目录不可用")
            val newDir = File(context.filesDir, "rime_restore_${System.currentTimeMillis()}")
            newDir.mkdirs()

            RimeStorage.copyTree(target, newDir)

            Files.deleteIfExists(rimeLink.toPath())
            // If the rename fails after the link was deleted, check throws, and the copy stays
            // under its staging name with no rime entry.
            check(newDir.renameTo(rimeLink)) { "恢复默认目录失败" }

            context.getSharedPreferences("rime_storage", Context.MODE_PRIVATE)
                .edit().remove("custom_dir").apply()
        }
    }
    withContext(Dispatchers.Main) {
        backupResultUi(result, context, busyOp, lastBackupAt, snackbar)
    }
}
