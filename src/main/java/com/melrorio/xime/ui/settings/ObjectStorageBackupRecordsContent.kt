package com.melrorio.xime.ui.settings

import android.app.Application
import android.content.Context
import android.text.format.DateUtils
import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager
import com.ximegboard.R
import java.time.Instant
import java.time.OffsetDateTime
import kotlin.text.tr

/** A record of the backup records screen: one cloud backup. */
typealias ObjectStorageBackupEntry = ObjectStorageBackupManager.BackupEntry

/** The text of the string resource this id names, for the view models that write it so. */
internal fun Int.tr(): String = tr(this)

/**
 * 云端备份 (route object_storage_records): the backups in object storage, refreshed on opening and
 * from the top bar, newest first, each with its kind, file name, date and size. An entry's restore
 * or delete asks first; the answer runs through the view model, and its message or error shows above.
 */
@Composable
fun ObjectStorageBackupRecordsContent(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val model: ObjectStorageBackupRecordsViewModel =
        viewModel(factory = ObjectStorageBackupRecordsViewModel.factory(context.applicationContext as Application))
    val state by model.state.collectAsState()
    // The entry whose restore (true) or delete (false) is being asked about.
    val confirmationState = remember { mutableStateOf<Pair<ObjectStorageBackupEntry, Boolean>?>(null) }
    var confirmation by confirmationState
    LaunchedEffect(model) { model.refresh() }
    Scaffold(
        topBar = {
            BackTopBar(tr(R.string.backup_ui_1), onNavigateBack) {
                IconButton(onClick = { model.refresh() }, enabled = !state.loading && state.busyKey == null) {
                    PluginsSettingsScreenLambda4(4).invoke(currentComposer, 0)
                }
            }
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (state.busyKey != null) LinearProgressIndicator(Modifier.fillMaxWidth())
            state.operationError?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            state.message?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.primary) }
            // Listed again with records shown: they stay, under a thin bar (first-commit ObjectStorageBackupRecordsBody).
            if (state.loading && state.entries.isNotEmpty()) LinearProgressIndicator(Modifier.fillMaxWidth())
            when {
                state.loading && state.entries.isEmpty() -> Centered { CircularProgressIndicator() }
                state.loadError != null -> Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(state.loadError.orEmpty(), color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = { model.refresh() }) { Text(tr(R.string.backup_ui_4)) }
                }
                state.loaded && state.entries.isEmpty() -> Centered { Text(tr(R.string.backup_ui_5)) }
                else -> LazyColumn(contentPadding = PaddingValues(vertical = 12.dp)) {
                    // Each entry's card (BackupEntryCardContent), its buttons held back while an
                    // entry is being restored or deleted or the records are listed again.
                    val content = UserLearningDataContentItems4(state.entries, context, state.busyKey != null || state.loading, confirmationState)
                    items(state.entries.size, key = { state.entries[it].key }) { index -> content.invoke(this, index) }
                }
            }
        }
    }
    val (entry, restore) = confirmation ?: return
    AlertDialog(
        onDismissRequest = { confirmation = null },
        title = { Text(tr(if (restore) R.string.backup_ui_10 else R.string.backup_ui_11)) },
        text = { Text(entry.key.substringAfterLast('/')) },
        confirmButton = {
            TextButton(onClick = {
                confirmation = null
                model.operate(entry, restore)
            }) { Text(tr(if (restore) R.string.backup_ui_8 else R.string.backup_ui_9)) }
        },
        dismissButton = { TextButton(onClick = { confirmation = null }) { Text(tr(R.string.backup_ui_15)) } },
    )
}

/** A backup's [lastModified] in the device's date and time; as it is when it can't be read, unknown when blank. */
@Composable
fun backupTimeText(lastModified: String): String {
    val millis = remember(lastModified) {
        runCatching { Instant.parse(lastModified).toEpochMilli() }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(lastModified).toInstant().toEpochMilli() }.getOrNull()
    }
    return millis?.let { DateUtils.formatDateTime(LocalContext.current, it, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR) }
        ?: lastModified.ifBlank { tr(R.string.backup_ui_16) }
}

/**
 * One backup's card content: full or dictionary snapshot, its file name, when and how big; its
 * restore and delete buttons (not while [busy]) put it into [confirmation] with true for a restore
 * and false for a delete. A time that can't be read shows as it is, or as unknown when blank.
 */
@Composable
fun BackupEntryCardContent(entry: ObjectStorageBackupEntry, context: Context, busy: Boolean, confirmation: MutableState<*>) {
    @Suppress("UNCHECKED_CAST")
    val choice = confirmation as MutableState<Pair<ObjectStorageBackupEntry, Boolean>?>
    val date = backupTimeText(entry.lastModified)
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(tr(if (entry.full) R.string.backup_ui_6 else R.string.backup_ui_7), style = MaterialTheme.typography.titleMedium)
        Text(entry.key.substringAfterLast('/'), style = MaterialTheme.typography.bodyMedium)
        Text(
            "$date · ${Formatter.formatFileSize(context, entry.size)}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = remember(entry, choice) { ObjectStorageBackupConfirmationChoice(entry, choice, 0) as () -> Unit }, enabled = !busy) { Text(tr(R.string.backup_ui_8)) }
            TextButton(onClick = remember(entry, choice) { ObjectStorageBackupConfirmationChoice(entry, choice, 1) as () -> Unit }, enabled = !busy) { Text(tr(R.string.backup_ui_9)) }
        }
    }
}
