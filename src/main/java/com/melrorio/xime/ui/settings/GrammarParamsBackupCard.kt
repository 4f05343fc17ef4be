/*
 * Draws the backup card's header and action row inside a Column from MutableState holders passed
 * in at construction. It hands those same holders to startBackup, refreshRemoteBackups and
 * toggleRemoteList. The header summary and status are worked out again on each recomposition from
 * times, list, operation and error, so any write to those holders redraws the card. Tapping a
 * remote entry only records it in restoreTarget or deleteTarget, and nothing in this class acts on
 * that choice.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.ximegboard.R
import kotlinx.coroutines.CoroutineScope

internal class GrammarParamsBackupCard(
    private val enabled: Boolean,
    private val configured: Boolean,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onDelete: (Boolean) -> Unit,
    private val times: MutableState<Long>,
    private val list: MutableState<List<RemoteBackupEntry>?>,
    private val operation: MutableState<String?>,
    private val error: MutableState<String?>,
    private val saving: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val expanded: MutableState<Boolean>,
    private val restoreTarget: MutableState<RemoteBackupEntry?>,
    private val deleteTarget: MutableState<RemoteBackupEntry?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val title = stringResource(R.string.s_beifenyuhuifu)
        val pluginDisplayed = times.value
        // A positive times value means a past success, so the summary is the success text plus
        // formatRelativeTime of that value, followed by the remote count once list is non-null.
        // Zero or below gives the setup hint text instead.
        val summary = if (pluginDisplayed > 0L) {
            buildString {
                append(stringResource(R.string.s_shangcichenggong) + formatRelativeTime(times.value))
                list.value?.let { remotes ->
                    append(stringResource(R.string.s_yunduan_fen, remotes.size))
                }
            }
        } else {
            stringResource(R.string.s_shezhi_shurufangan_chajian_yic_4220a)
        }
        val isBackup = operation.value == "backup"
        // The checks run in a fixed order: a running backup outranks an error, and an error
        // outranks a past success. For example, operation "backup" with error set still gives the
        // in-progress label and code 3. The label and the number passed after it follow the same
        // four cases.
        FeatureCardHeader(
            title,
            summary,
            if (isBackup) {
                stringResource(R.string.s_jinxingzhong)
            } else if (error.value != null) {
                stringResource(R.string.s_shibai)
            } else if (times.value > 0L) {
                stringResource(R.string.s_chenggong)
            } else {
                stringResource(R.string.s_congwei)
            },
            if (isBackup) 3 else if (error.value != null) 2 else if (times.value > 0L) 1 else 4,
        )

        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceContainerHighest)
        val op = operation.value
        val err = error.value
        // Remembering this lambda gives BackupCardActions the same instance across recompositions
        // until scope or context changes.
        val onBackup: () -> Unit = remember(scope, context) {
            { startBackup(scope, saving, operation, context, snackbarHostState, times, error) }
        }
        // saving is read when the tap happens, not during composition, so onDelete receives the
        // flag's current value.
        val onConfigure: () -> Unit = remember(onDelete) {
            { onDelete(saving.value) }
        }
        val onRefresh: () -> Unit = remember(scope) {
            { refreshRemoteBackups(scope, saving, operation, list, snackbarHostState) }
        }
        val remotes = list.value
        val isExpanded = expanded.value
        val onToggleList: () -> Unit = remember(scope) {
            { toggleRemoteList(expanded, scope, saving, operation, list, snackbarHostState) }
        }
        val onRestoreRequest: (RemoteBackupEntry?) -> Unit = remember { { restoreTarget.value = it } }
        val onDeleteRequest: (RemoteBackupEntry?) -> Unit = remember { { deleteTarget.value = it } }
        BackupCardActions(
            op,
            enabled,
            configured,
            err,
            onBackup,
            onConfigure,
            onRefresh,
            remotes,
            isExpanded,
            onToggleList,
            onRestoreRequest,
            onDeleteRequest,
        )
    }
}
