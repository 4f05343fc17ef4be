package com.melrorio.xime.ui.settings

import android.content.Context
import android.text.format.DateUtils
import android.text.format.Formatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import com.melrorio.xime.compat.LibraryCall
import java.text.DateFormat
import java.util.Date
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

/** A remote backup's size and time, dimmed while it can't be acted on. */
@Composable
fun RemoteEntryMetaRow(entry: RemoteBackupEntry, enabled: Boolean) {
    val context = LocalContext.current
    val time = if (entry.modifiedAt > 0L) DateFormat.getDateTimeInstance().format(Date(entry.modifiedAt)) else tr(R.string.backup_ui_16)
    Text(
        Formatter.formatFileSize(context, entry.size) + " · " + time,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (enabled) 1f else 0.5f),
    )
}

/** How long ago [millis] was ("5 minutes ago"), in the device's language. */
fun formatRelativeTime(millis: Long): String =
    DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/**
 * A short status on a tinted pill; [kind] is the status the cards give: 1 succeeded, 2 failed,
 * 3 running, any other never done.
 */
@Composable
fun StatusBadge(text: String, kind: Int) {
    val color = when (kind) {
        1 -> MaterialTheme.colorScheme.primary
        2 -> MaterialTheme.colorScheme.error
        3 -> MaterialTheme.colorScheme.tertiary
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }
    Surface(shape = RoundedCornerShape(50), color = color.copy(alpha = 0.12f)) {
        Text(text, Modifier.padding(horizontal = 8.dp, vertical = 2.dp), color = color, style = MaterialTheme.typography.labelSmall)
    }
}

/** A backup feature card's head: its [title] and [subtitle], and its status ([StatusBadge]). */
@Composable
fun FeatureCardHeader(title: String, subtitle: String, status: String, kind: Int) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Spacer(Modifier.width(8.dp))
        StatusBadge(status, kind)
    }
}

/**
 * The dictionary sync card's actions: sync now (not while an operation [running] or [readOnly]),
 * the last [error], and the devices whose snapshots the cloud holds, listed while [expanded]
 * ([onToggleDevices] shows or hides them).
 */
@Composable
fun WordCardActions(
    running: String?,
    readOnly: Boolean,
    error: String?,
    onSyncAll: () -> Unit,
    devices: List<*>?,
    expanded: Boolean,
    onToggleDevices: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        error?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Button(onClick = onSyncAll, enabled = running == null && !readOnly) {
                Text(tr(if (running == "syncAll") R.string.s_jinxingzhong else R.string.os_sync_now))
            }
            if (!devices.isNullOrEmpty()) {
                TextButton(onClick = onToggleDevices) {
                    Text(tr(R.string.s_yunduan_taishebei, devices.size).trimStart(' ', '·'))
                }
            }
        }
        if (expanded) {
            for (device in devices.orEmpty()) {
                Text((device as? RemoteBackupEntry)?.name ?: device.toString(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** The dictionary sync card's sync-all action over the untyped states the compiled-style card holds. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun `BackupSettingsScreenKt$BackupSettingsContent$6$1$2$2$1`(
    scope: CoroutineScope,
    syncState: MutableState<Any?>,
    runningAction: MutableState<Any?>,
    context: Context,
    snackbar: SnackbarHostState,
    devices: MutableState<Any?>,
    lastSyncTime: MutableState<Any?>,
    syncError: MutableState<Any?>,
): () -> Unit = RunWordSyncAction(
    scope, syncState as MutableState<Pair<NavEntryId, BackupPlugin>?>, runningAction as MutableState<String?>, context,
    snackbar, devices as MutableState<List<SyncEntry>>, lastSyncTime as MutableState<Long>, syncError as MutableState<String?>,
)

/** The backup screen's composables under the facade name the compiled-style lambdas call. */
object BackupSettingsScreenKt {
    @JvmStatic
    fun RemoteEntryMetaRow(entry: RemoteBackupEntry, enabled: Boolean, composer: Composer, changed: Int) =
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "RemoteEntryMetaRow", entry, enabled, composer, changed,
        )

    @JvmStatic
    fun WordCardActions(
        running: String?, readOnly: Boolean, error: String?, onSyncAll: () -> Unit, devices: List<*>?,
        expanded: Boolean, onToggleDevices: () -> Unit, composer: Composer, changed: Int,
    ) = com.melrorio.xime.ui.settings.WordCardActions(
        running, readOnly, error, onSyncAll, devices, expanded, onToggleDevices, composer, changed,
    )

    /** [StatusBadge] as its restart lambda calls it: the kind first, the text last. */
    @JvmStatic
    fun StatusBadge(kind: Int, changed: Int, composer: Composer, text: String) =
        LibraryCall.static<Unit>("com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "StatusBadge", text, kind, composer, changed)
}
