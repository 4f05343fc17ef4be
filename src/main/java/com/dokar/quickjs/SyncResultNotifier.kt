/*
 * Reports the outcome of a sync. It resets the last-sync value and then reloads it from
 * preferences. It stores or clears the persisted error and the in-memory error, and shows a
 * snackbar message chosen by whether the sync failed, whether a plugin exists, and how many items
 * were copied.
 */
package com.dokar.quickjs

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import kotlin.text.tr

internal suspend fun notifySyncResult(
    result: Result<Int>,
    ctx: Context,
    targets: List<String>?,
    plugin: BackupPlugin?,
    setLastSyncAt: (Long?) -> Unit,
    setTargets: (List<String>?) -> Unit,
    setLastSyncAt2: (Long?) -> Unit,
    setLastError: (String?) -> Unit,
    snackbarHostState: SnackbarHostState
) {
    setLastSyncAt(null)
    if (targets != null) {
        setTargets(targets)
    }
    setLastSyncAt2(SettingsPreferences.getLastRimeSyncAt(ctx))
    // The fallback text covers exceptions with no message. The value is built even on success but
    // is only used on failure.
    val errMsg = result.exceptionOrNull()?.message ?: tr(arrayOf<Any>(), R.string.s_weizhicuowu)
    val isFailure = result.isFailure
    SettingsPreferences.setOpError(
        ctx,
        "last_sync_error",
        "last_sync_error_at",
        if (isFailure) errMsg else null
    )
    setLastError(if (isFailure) errMsg else null)
    val msg = if (result.exceptionOrNull() != null) {
        tr(arrayOf<Any>(errMsg), R.string.s_tongbushibai)
    } else {
        // This cannot throw, because the failure case was handled above.
        val copied = result.getOrThrow()
        if (plugin == null) {
            tr(arrayOf<Any>(), R.string.s_yizhenglibenjicitiao_weipeizhi_e3eb7)
        } else {
            // With a plugin, a positive count is formatted into the message, and zero selects a
            // message without a count.
            if (copied > 0) {
                tr(arrayOf<Any>(copied), R.string.s_yihebing_taishebeidecitiao_bin_54620)
            } else {
                tr(arrayOf<Any>(), R.string.s_yishangchuanbenjikuaizhao_yund_eb9ee)
            }
        }
    }
    // showSnackbar suspends until the snackbar is dismissed or times out.
    snackbarHostState.showSnackbar(msg)
}
