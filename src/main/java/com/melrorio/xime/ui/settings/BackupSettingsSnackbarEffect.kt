/*
 * Completion handlers that a settings screen calls after a restore, export or import coroutine
 * finishes with a kotlin Result. Each one writes into the Compose MutableState holders it is
 * given. Any timestamp is re-read from stored preferences rather than computed. Each then shows a
 * message chosen from the outcome through the SnackbarHostState. showSnackbar always comes last
 * because it suspends until the snackbar is dismissed.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.ExportResult
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.SyncManager.SnapshotImportResult
import com.ximegboard.R
import kotlin.Result
import kotlin.Unit

/**
 * 本地恢复结束后：清除 busy 状态、刷新同步时间，并用 snackbar 提示结果。
 */
internal suspend fun showLocalRestoreResult(
    result: Result<Unit>,
    context: Context,
    snackbar: SnackbarHostState,
    busyOp: MutableState<String?>,
    lastSyncAt: MutableState<Long>,
) {
    // busyOp is cleared first, so the busy state ends on both success and failure. The sync time
    // is reloaded from SettingsPreferences, not set here.
    busyOp.value = null
    lastSyncAt.value = SettingsPreferences.getLastRimeSyncAt(context)
    val msg = result.fold(
        onSuccess = { tr(arrayOf<Any?>(), R.string.s_yicongbendihuifu_zhongqiyingyo_6fcd1) },
        onFailure = { e -> tr(arrayOf<Any?>(e.message), R.string.s_daorushibai_2) },
    )
    snackbar.showSnackbar(msg)
}

/**
 * 完整备份导出结束后：清除 busy 状态，成功时刷新备份时间，并用 snackbar 提示结果。
 */
internal suspend fun showExportResult(
    result: Result<ExportResult>,
    context: Context,
    snackbar: SnackbarHostState,
    busyOp: MutableState<String?>,
    lastBackupAt: MutableState<Long>,
) {
    // Only busyOp is cleared unconditionally. lastBackupAt is read from last_backup_at in
    // kime_settings, defaulting to 0 when the key is missing, and only on success, so a failed
    // export keeps the old time on screen.
    busyOp.value = null
    if (result.isSuccess) {
        lastBackupAt.value = context.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
            .getLong("last_backup_at", 0L)
    }
    val msg = result.fold(
        onSuccess = { exported ->
            tr(arrayOf<Any?>(exported.fileName), R.string.s_yidaochuwanzhengbeifendaoxiaza_c8a5d)
        },
        onFailure = { e -> tr(arrayOf<Any?>(e.message), R.string.s_daochushibai) },
    )
    snackbar.showSnackbar(msg)
}

/**
 * 导出到存储目录结束后：成功时刷新当前路径并置位标记，失败时用 snackbar 提示。
 */
internal suspend fun showStorageExportResult(
    result: Result<Unit>,
    context: Context,
    currentPath: MutableState<String?>,
    pathChanged: MutableState<Boolean>,
    snackbar: SnackbarHostState,
) {
    // This handler takes no busyOp and changes no busy state. pathChanged is only ever set to true
    // here, never reset, and success shows no snackbar.
    val error = result.exceptionOrNull()
    if (error == null) {
        currentPath.value = RimeStorage.currentPath(context)
        pathChanged.value = true
    } else {
        snackbar.showSnackbar(tr(arrayOf<Any?>(error.message), R.string.s_daochushibai))
    }
}

/**
 * 快照导入结束后：清除 busy 状态、刷新同步时间，并汇总导入的快照数与词条数提示。
 */
internal suspend fun showSnapshotImportResult(
    result: Result<SnapshotImportResult>,
    context: Context,
    snackbar: SnackbarHostState,
    busyOp: MutableState<String?>,
    lastSyncAt: MutableState<Long>,
) {
    busyOp.value = null
    lastSyncAt.value = SettingsPreferences.getLastRimeSyncAt(context)
    val msg = result.fold(
        onSuccess = { imported ->
            buildString {
                val snapshotFiles = imported.snapshotFiles
                val importedEntries = imported.importedEntries
                // Each part is added only when its count is positive. With 2 snapshot files,
                // merged true and 5 entries, the message is the snapshot text, the merge text, a
                // separator and the entry text. With 0 files and 3 entries, only the entry text
                // appears.
                if (snapshotFiles > 0) {
                    append(tr(arrayOf<Any?>(snapshotFiles), R.string.s_yidaoru_gekuaizhao))
                    if (imported.merged) {
                        append(tr(arrayOf<Any?>(), R.string.s_bingwanchenghebing))
                    }
                }
                if (importedEntries > 0) {
                    // The separator is added only when snapshot text already precedes the entry
                    // text.
                    if (isNotEmpty()) {
                        append("\uff1b")
                    }
                    append(tr(arrayOf<Any?>(importedEntries), R.string.s_yidaoru_tiaocitiao))
                }
            }
        },
        onFailure = { e -> tr(arrayOf<Any?>(e.message), R.string.s_daorushibai_2) },
    )
    snackbar.showSnackbar(msg)
}

/**
 * 恢复结束后：清除 busy 状态、刷新同步时间，并用 snackbar 提示结果。
 */
internal suspend fun showRestoreResult(
    result: Result<*>,
    context: Context,
    snackbar: SnackbarHostState,
    busyOp: MutableState<String?>,
    lastSyncAt: MutableState<Long>,
) {
    busyOp.value = null
    lastSyncAt.value = SettingsPreferences.getLastRimeSyncAt(context)
    // Result<*> accepts any payload because only success or failure matters here. The failure text
    // is given the exception's message, which can be null.
    val msg = if (!result.isFailure) {
        tr(arrayOf<Any?>(), R.string.s_huifuwancheng_zhongqiyingyongh_d8f09)
    } else {
        tr(arrayOf<Any?>(result.exceptionOrNull()?.message), R.string.s_huifushibai)
    }
    snackbar.showSnackbar(msg)
}
