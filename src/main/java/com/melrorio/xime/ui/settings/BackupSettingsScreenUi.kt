package com.melrorio.xime.ui.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager
import com.melrorio.xime.settings.BackupManager
import com.melrorio.xime.settings.StorageStats
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.settings.SettingsPreferences
import java.text.DateFormat
import java.util.concurrent.CancellationException
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.icons.filled.Refresh
import com.ximegboard.R
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Backup and restore. With [showManualBackup] (route backup) a full local backup is written to a
 * file the user picks and restored from one; the cloud backup to the object storage (its settings,
 * a backup now, the records to restore or delete, each asked first); the installed backup plugins,
 * one of which is switched on, and the way to the plugins.
 */
@Composable
fun BackupSettingsContent(
    onNavigateBack: () -> Unit,
    onNavigateToPlugins: () -> Unit,
    onNavigateToObjectStorage: () -> Unit,
    showManualBackup: Boolean = false,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // What the screen is busy with, null while idle: "restore" for a local restore, "run" for a
    // cloud backup, restore or delete, else the backup plugin's work (its backup, list or sync).
    val busyOp = remember { mutableStateOf<String?>(null) }
    val busy = busyOp.value != null
    // The dictionary sync time, read again once a local restore has brought the settings back.
    val lastSyncAt = remember { mutableStateOf(SettingsPreferences.getLastRimeSyncAt(context)) }

    // Bumped after each cloud backup, restore or delete, so the records are listed again.
    var generation by remember { mutableIntStateOf(0) }
    var records by remember { mutableStateOf<Result<List<ObjectStorageBackupManager.BackupEntry>>?>(null) }
    // A listing that throws (a storage address no request can be made to) says why, as on the records screen
    // (ObjectStorageBackupRecordsViewModel.loadRecords); a cancelled one ends there.
    LaunchedEffect(generation) {
        records = try { ObjectStorageBackupManager.listBackupsResult(context) } catch (e: CancellationException) { throw e } catch (e: Exception) { Result.failure(e) }
    }
    // The record whose restore (true) or delete (false) is being asked about, as the records screen asks.
    val confirmation = remember { mutableStateOf<Pair<ObjectStorageBackupManager.BackupEntry, Boolean>?>(null) }

    fun run(work: suspend () -> String) {
        busyOp.value = "run"
        scope.launch {
            val message = withContext(Dispatchers.IO) { work() }
            busyOp.value = null
            generation++
            snackbarHostState.showSnackbar(message)
        }
    }

    fun ObjectStorageBackupManager.Outcome.text(): String = when (this) {
        is ObjectStorageBackupManager.Outcome.Success -> message
        is ObjectStorageBackupManager.Outcome.Failure -> message
    }

    val backupTo = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri: Uri? ->
        if (uri != null) run {
            runCatching { context.contentResolver.openOutputStream(uri)!!.use { BackupManager().backup(context, it) } }
                .fold({ tr(R.string.s_yidaochu_tiaocitiaodaosuoxuanw_3cfd9, it) }, { tr(R.string.s_daochushibai, it.message) })
        }
    }
    val restoreFrom = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            busyOp.value = "restore"
            scope.launch {
                val result = withContext(Dispatchers.IO) {
                    // A file that holds nothing to restore (no zip, or none of the app's entries) is refused, as the cloud's full restore refuses it.
                    runCatching { context.contentResolver.openInputStream(uri)!!.use { StorageStats.restoreFull(context, it) } }
                }
                showLocalRestoreResult(result, context, snackbarHostState, busyOp, lastSyncAt)
            }
        }
    }
    val backupPlugins = remember { PluginManager.getAllInstallPlugins().filter { it.category == PluginCategory.BACKUP } }
    val activePlugin = remember {
        mutableStateOf<Pair<*, *>?>(ExtensionManager.getEnabledBackupPlugins(context).firstOrNull())
    }
    Scaffold(
        topBar = { BackTopBar(tr(R.string.s_beifenyuhuifu), onNavigateBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (showManualBackup) {
                SettingsSection(tr(R.string.storage_local)) {
                    SettingsItem(Icons.Filled.Backup, tr(R.string.s_wanzhengbeifen), tr(R.string.storage_local_hint), {
                        if (!busy) backupTo.launch("xime-backup.zip")
                    }, true)
                    SettingsItem(Icons.Filled.Restore, tr(R.string.s_congbendihuifuwanzhengbeifen), tr(R.string.s_huifugai_rime_muluxiatongmingp_8d548) + tr(R.string.s_zizaocianshijianchuohebing_buh_d11d6), {
                        if (!busy) restoreFrom.launch(arrayOf("application/zip", "application/octet-stream"))
                    })
                }
            }
            SettingsSection(tr(R.string.backup_ui_1)) {
                SettingsItem(Icons.Filled.Cloud, tr(R.string.object_storage_title), tr(R.string.storage_object_sync_hint), onNavigateToObjectStorage, true)
                SettingsItem(Icons.Filled.CloudUpload, tr(R.string.os_backup_now), tr(R.string.backup_ui_7), {
                    if (!busy) run { ObjectStorageBackupManager.backupNow(context).text() }
                })
            }
            SettingsSection(tr(R.string.s_beifenjilu)) {
                val list = records?.getOrNull()
                val error = records?.exceptionOrNull()
                when {
                    error != null -> Text(error.message ?: tr(R.string.backup_ui_17), Modifier.padding(16.dp))
                    list?.isEmpty() == true -> Text(tr(R.string.backup_ui_5), Modifier.padding(16.dp))
                }
                for (entry in list.orEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    CloudBackupRow(entry, busy, ObjectStorageBackupConfirmationChoice(entry, confirmation, 0) as () -> Unit, ObjectStorageBackupConfirmationChoice(entry, confirmation, 1) as () -> Unit)
                }
            }
            SettingsSection(tr(R.string.storage_plugin_backup)) {
                for (plugin in backupPlugins) {
                    SettingsRadioItem(plugin.name, plugin.description, activePlugin.value?.first == plugin.id) {
                        scope.launch { switchBackupPlugin(backupPlugins, context, plugin.id, activePlugin) }
                    }
                }
                if (activePlugin.value != null) PluginBackupItems(activePlugin, scope, snackbarHostState, lastSyncAt, busyOp)
                SettingsItem(Icons.Filled.Extension, tr(R.string.s_guanlichajian), tr(R.string.storage_other_backup), onNavigateToPlugins, true)
            }
        }
    }
    val (entry, restore) = confirmation.value ?: return
    AlertDialog(
        onDismissRequest = { confirmation.value = null },
        title = { Text(tr(if (restore) R.string.backup_ui_10 else R.string.backup_ui_11)) },
        text = { Text(entry.key.substringAfterLast('/')) },
        confirmButton = {
            TextButton(onClick = {
                confirmation.value = null
                if (!busy) run {
                    if (restore) ObjectStorageBackupManager.restore(context, entry).text()
                    else ObjectStorageBackupManager.deleteBackupResult(context, entry)
                        .fold({ tr(R.string.s_yishanchu, entry.key.substringAfterLast('/')) }, { it.message ?: tr(R.string.backup_ui_17) })
                }
            }) { Text(tr(if (restore) R.string.backup_ui_8 else R.string.backup_ui_9)) }
        },
        dismissButton = { TextButton(onClick = { confirmation.value = null }) { Text(tr(R.string.backup_ui_15)) } },
    )
}

/** One backup in the object storage: its kind, name and time, restore and delete (not while [busy]). */
@Composable
private fun CloudBackupRow(entry: ObjectStorageBackupManager.BackupEntry, busy: Boolean, onRestore: () -> Unit, onDelete: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(tr(if (entry.full) R.string.backup_ui_6 else R.string.backup_ui_7), style = MaterialTheme.typography.bodyMedium)
            Text(
                entry.key.substringAfterLast('/') + "  " + backupTimeText(entry.lastModified),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        TextButton(onClick = onRestore, enabled = !busy) { Text(tr(R.string.backup_ui_8)) }
        TextButton(onClick = onDelete, enabled = !busy) { Text(tr(R.string.backup_ui_9)) }
    }
}

/** The switched-on backup plugin's cloud backup and dictionary sync, with their last time or error. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun PluginBackupItems(activePlugin: MutableState<Pair<*, *>?>, scope: CoroutineScope, snackbar: SnackbarHostState, lastSyncAt: MutableState<Long>, busyOp: MutableState<String?>) {
    val context = LocalContext.current
    val plugin = activePlugin as MutableState<Pair<NavEntryId, BackupPlugin>?>
    val prefs = remember(context) { SettingsPreferences.getPrefsPublic(context) }
    val lastBackupAt = remember { mutableStateOf(prefs.getLong("last_backup_at", 0L)) }
    val backupError = remember { mutableStateOf<String?>(null) }
    val syncError = remember { mutableStateOf<String?>(null) }
    // Null until a sync lists the devices: the card leaves out their count until then.
    val syncRemoteList = remember { mutableStateOf<List<SyncEntry>?>(null) }
    fun summary(error: String?, at: Long) = error ?: if (at > 0L) DateFormat.getDateTimeInstance().format(Date(at)) else ""
    val backup = remember(plugin) { RunCloudBackupAction(scope, plugin, busyOp, context, snackbar, lastBackupAt, backupError) }
    val remoteList = remember { mutableStateOf<List<BackupEntry>>(emptyList()) }
    BackupStatusHeader(lastBackupAt.value, remoteList.value.size, busyOp.value == "backup", backupError.value)
    SettingsItem(Icons.Filled.CloudUpload, tr(R.string.s_shezhi_shurufangan_chajian_yic_4220a), summary(backupError.value, lastBackupAt.value), {
        if (busyOp.value == null) backup()
    })
    // The dictionary sync card: its head with the status, sync now and the devices in the cloud
    // (listed on a toggle).
    val devicesShown = remember { mutableStateOf<Any?>(false) }
    BackupSettingsScreenLambda50(
        false, scope, context, lastSyncAt as MutableState<Any?>, syncRemoteList as MutableState<Any?>,
        busyOp as MutableState<Any?>, syncError as MutableState<Any?>, activePlugin as MutableState<Any?>, snackbar, devicesShown,
    ).invoke(null, currentComposer, 0)
    val refresh = remember(plugin) { RefreshRemoteListAction(scope, plugin, busyOp, remoteList, snackbar) }
    val deleting = remember { mutableStateOf(false) }
    // The entry whose delete is being asked about (first-commit GrammarParamsBackupCard's deleteTarget).
    val deleteTarget = remember { mutableStateOf<BackupEntry?>(null) }
    SettingsItem(Icons.Filled.Refresh, tr(R.string.backup_ui_3), tr(R.string.s_beifenjilu), { if (busyOp.value == null) refresh() })
    for (entry in remoteList.value) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(entry.name, style = MaterialTheme.typography.bodyMedium)
                RemoteEntryMetaRow(entry, busyOp.value == null && !deleting.value)
            }
            TextButton(onClick = EntryCallbackLambda({ deleteTarget.value = it }, entry, 0)) { Text(tr(R.string.s_shanchuyunduanbeifen)) }
        }
    }
    val target = deleteTarget.value ?: return
    AlertDialog(
        onDismissRequest = { deleteTarget.value = null },
        title = { Text(tr(R.string.s_shanchuyunduanbeifen)) },
        text = { EntryNameTextLambda(target, 0).invoke(currentComposer, 0) },
        confirmButton = {
            TextButton(onClick = {
                deleteTarget.value = null
                val backupPlugin = plugin.value?.second ?: return@TextButton
                deleting.value = true
                scope.launch(Dispatchers.IO) {
                    deleteBackupEntry(backupPlugin, target, snackbar, deleting, remoteList as MutableState<List<BackupEntry>?>)
                }
            }) { Text(tr(R.string.s_shanchu)) }
        },
        dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text(tr(R.string.s_quxiao)) } },
    )
}

/**
 * The backup plugin's cloud backup head. Once a backup succeeded ([at] set) it says when, and how
 * many backups the cloud holds (when listed); its status is running while [running], else failed
 * with an [error], else succeeded once [at] is set, else never done.
 */
@Composable
private fun BackupStatusHeader(at: Long, count: Int, running: Boolean, error: String?) {
    val subtitle = if (at > 0L) {
        tr(R.string.s_shangcichenggong) + formatRelativeTime(at) + (if (count > 0) tr(R.string.s_yunduan_fen, count) else "")
    } else {
        tr(R.string.s_shezhi_shurufangan_chajian_yic_4220a)
    }
    val (status, kind) = when {
        running -> tr(R.string.s_jinxingzhong) to 3
        error != null -> tr(R.string.s_shibai) to 2
        at > 0L -> tr(R.string.s_chenggong) to 1
        else -> tr(R.string.s_congwei) to 4
    }
    FeatureCardHeader(tr(R.string.s_beifenyuhuifu), subtitle, status, kind)
}
