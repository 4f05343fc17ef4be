/*
 * A no-argument callback that runs a full word sync through the active BackupPlugin on the IO
 * dispatcher. It then refreshes the error text, the last sync time and the remote sync list before
 * showing a snackbar.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 词库同步 — 在 IO 线程执行 syncAll，并把结果写回 snackbar / syncError / 时间戳。
 */
class RunWordSyncAction(
    private val scope: CoroutineScope,
    private val activePlugin: MutableState<Pair<NavEntryId, BackupPlugin>?>,
    private val busyOp: MutableState<String?>,
    private val context: Context,
    private val snackbar: SnackbarHostState,
    private val syncRemoteList: MutableState<List<SyncEntry>>,
    private val lastSyncAt: MutableState<Long>,
    private val syncError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // 没有激活的插件时仍会启动同步任务
        val plugin = activePlugin.value?.second
        busyOp.value = "syncAll"
        scope.launch(Dispatchers.IO) {
            // A missing plugin becomes a failed Result that carries an IllegalStateException with
            // no message.
            val result = plugin?.syncAll(context) ?: Result.failure(IllegalStateException())
            busyOp.value = null
            // A failure whose exception has no message, such as the missing-plugin case, falls
            // back to tr(R.string.backup_ui_17). Success sets syncError to null.
            syncError.value = result.exceptionOrNull()?.let { it.message ?: tr(R.string.backup_ui_17) }
            lastSyncAt.value = SettingsPreferences.getLastRimeSyncAt(context)
            // The remote list is reloaded even after a failed sync. A missing plugin or an
            // exception from listSync gives an empty list.
            syncRemoteList.value = runCatching { plugin?.listSync(context) }.getOrNull().orEmpty()
            val msg = result.fold(
                onSuccess = { "云端同步完成" },
                onFailure = { "同步失败" },
            )
            snackbar.showSnackbar(msg)
        }
    }
}
