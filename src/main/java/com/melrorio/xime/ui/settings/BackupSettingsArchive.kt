package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.BackupManager
import com.melrorio.xime.settings.RimeDataExporter
import com.ximegboard.R
import java.io.File
import kotlin.text.tr

/** The full backup archive written into the device's Download folder. */
internal object RimeBackupManager {
    /**
     * Writes the full backup (as the local backup makes it) to Download/XimeGboard/rime/backups;
     * the archive's place there.
     */
    fun exportArchive(context: Context): Result<String> = runCatching {
        val name = "xime-backup-${System.currentTimeMillis()}.zip"
        val archive = File(context.cacheDir, name)
        try {
            archive.outputStream().use { BackupManager().backup(context, it) }
            check(RimeDataExporter.writeFile(context, "backups/$name", archive)) { tr(R.string.backup_ui_17) }
        } finally {
            archive.delete()
        }
        "Download/XimeGboard/rime/backups/$name"
    }
}

/**
 * Ends a backup screen's operation with its [result]: [busyOp] is cleared; an exported archive's
 * place goes into [lastBackupAt] and is shown, any other success is, and a failure says why.
 */
suspend fun backupResultUi(
    result: Result<*>,
    context: Context,
    busyOp: MutableState<String?>,
    lastBackupAt: MutableState<String?>,
    snackbar: SnackbarHostState,
) {
    busyOp.value = null
    val message = result.fold(
        onSuccess = { value ->
            if (value is String) {
                lastBackupAt.value = value
                tr(R.string.s_yidaochuwanzhengbeifendaoxiaza_c8a5d, value)
            } else {
                tr(R.string.s_chenggong)
            }
        },
        onFailure = { it.message ?: tr(R.string.backup_ui_17) },
    )
    snackbar.showSnackbar(message)
}
