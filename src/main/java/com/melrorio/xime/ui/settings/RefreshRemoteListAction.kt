/*
 * Wraps the arguments of refreshRemoteList in an object that implements () -> Unit, so it can be
 * passed wherever a no-argument callback is expected. Each invoke forwards the same five held
 * references.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import kotlinx.coroutines.CoroutineScope

/**
 * 刷新远端备份列表 — 转发到 [refreshRemoteList]。
 */
class RefreshRemoteListAction(
    private val scope: CoroutineScope,
    private val activePlugin: MutableState<Pair<NavEntryId, BackupPlugin>?>,
    private val busyOp: MutableState<String?>,
    private val remoteList: MutableState<List<BackupEntry>>,
    private val snackbar: SnackbarHostState,
) : () -> Unit {
    override fun invoke() {
        refreshRemoteList(scope, activePlugin, busyOp, remoteList, snackbar)
    }
}
