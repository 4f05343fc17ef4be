/*
 * A no-argument callback that runs a cloud backup through the active BackupPlugin on the IO
 * dispatcher. It then publishes the outcome into the shared Compose state and the snackbar.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 云端备份 — 在 IO 线程调用插件 backupToCloud，并把结果写回 snackbar / backupError。
 */
class RunCloudBackupAction(
    private val scope: CoroutineScope,
    private val activePlugin: MutableState<Pair<NavEntryId, BackupPlugin>?>,
    private val busyOp: MutableState<String?>,
    private val context: Context,
    private val snackbar: SnackbarHostState,
    private val lastBackupAt: MutableState<Long>,
    private val backupError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // With no active plugin it returns before marking busy, so nothing is launched.
        val plugin = activePlugin.value?.second ?: return
        busyOp.value = "backup"
        scope.launch(Dispatchers.IO) {
            val result = plugin.backupToCloud(context)
            busyOp.value = null
            backupError.value = result.exceptionOrNull()?.message
            // The backup time is re-read from kime_settings after every attempt, whether it
            // succeeded or failed. backupError is reset to null on success.
            lastBackupAt.value = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getLong("last_backup_at", 0L)
            val msg = result.fold(
                onSuccess = { "云端备份完成" },
                onFailure = { "备份失败" },
            )
            // showSnackbar suspends until the snackbar is dismissed, so it comes after all the
            // state writes.
            snackbar.showSnackbar(msg)
        }
    }
}
