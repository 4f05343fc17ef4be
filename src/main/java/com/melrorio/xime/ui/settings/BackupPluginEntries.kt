package com.melrorio.xime.ui.settings

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.ximegboard.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.tr

/** A backup plugin's id, as the plugin actions hold it beside the plugin. */
typealias NavEntryId = String

/** A dictionary sync snapshot the backup plugin keeps remotely. */
typealias SyncEntry = RemoteBackupEntry

/** A backup the backup plugin keeps remotely. */
typealias BackupEntry = RemoteBackupEntry

/**
 * Lists the switched-on plugin's remote backups (its dictionary sync files left out) into
 * [remoteList]; a plugin that can't list them says so.
 */
internal fun refreshRemoteList(
    scope: CoroutineScope,
    activePlugin: MutableState<Pair<NavEntryId, BackupPlugin>?>,
    busyOp: MutableState<String?>,
    remoteList: MutableState<List<BackupEntry>>,
    snackbar: SnackbarHostState,
) {
    val plugin = activePlugin.value?.second ?: return
    busyOp.value = "list"
    scope.launch(Dispatchers.IO) {
        val list = plugin.listBackups()
        busyOp.value = null
        if (list == null) {
            snackbar.showSnackbar(tr(R.string.s_jiazaishibai))
        } else {
            remoteList.value = list.filterNot { it.name.startsWith("rime-sync-") }
        }
    }
}
