package com.melrorio.xime.ui.settings

import android.text.format.Formatter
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

/** The backup screen's composables under the facade name the compiled-style lambdas call. */
object BackupSettingsScreenKt {
    @JvmStatic
    fun RemoteEntryMetaRow(entry: RemoteBackupEntry, enabled: Boolean, composer: Composer, changed: Int) =
        LibraryCall.static<Unit>(
            "com.melrorio.xime.ui.settings.BackupPluginEntriesKt", "RemoteEntryMetaRow", entry, enabled, composer, changed,
        )
}
