/*
 * Builds the clipboard sync parts of the settings. It provides a copy helper that maps
 * preference-named arguments onto the overview state's own fields, an icon fallback, the one-line
 * sync summary, the sync screen body and a compact summary row. Both composables collect the
 * overview view model's state and pass it through storageSyncSummary, so the screen and the row
 * show the same text. The switch writes straight to the public preferences, and each manual sync
 * goes through the object storage sync coordinator for the current context.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.plugin.core.api.ClipboardSyncPlugin
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.text.DateFormat
import java.util.Date
import kotlin.text.tr

/** The object storage settings store under the name the overview view model uses. */
typealias ObjectStorageConfigStore = com.melrorio.xime.objectstorage.ObjectStorageConfigStore

/** The overview state's copy under the names of the preferences the overview view model reads. */
internal fun StorageOverviewState.copy(
    config: ObjectStorageConfig,
    clipboardSyncEnabled: Boolean,
    clipboardBuiltinEngine: Boolean,
    clipboardPushMode: Boolean,
    backupFullSchemas: Boolean,
    lastClipboardUpdated: Long,
): StorageOverviewState = copy(
    config = config, autoSync = clipboardSyncEnabled, builtin = clipboardBuiltinEngine,
    pushOnly = clipboardPushMode, fullBackup = backupFullSchemas, lastSyncAt = lastClipboardUpdated,
)

/** A service's icon that may not have been extracted: its category's icon then. */
@JvmName("PluginIconViewOrDefault")
@Composable
fun PluginIconView(spec: PluginIcon?, category: PluginCategory) = PluginIconView(spec ?: PluginIcon.Default, category)

/** One line on the sync: off, when it last ran, or that it is on. */
fun storageSyncSummary(state: StorageOverviewState): String = when {
    // The branch order matters: a switched-off sync reads as off even when a last sync time is
    // stored, and a recorded time wins over the engine hint.
    !state.autoSync -> tr(R.string.s_yiguanbi)
    // Any positive time is formatted with the device's default date-time style. For example,
    // lastSyncAt 0 with builtin true falls through to the object storage hint instead.
    state.lastSyncAt > 0L -> tr(R.string.s_zuijingengxin, DateFormat.getDateTimeInstance().format(Date(state.lastSyncAt)))
    // Reached only when sync is on and no sync time is recorded, so the two hints tell the engines
    // apart before a first round.
    state.builtin -> tr(R.string.storage_object_sync_hint)
    else -> tr(R.string.storage_plugin_sync)
}

/**
 * The clipboard sync screen's body: the switch for sync through a plugin ([builtinSelected]), the
 * service in use (or, with no sync plugin installed, the way to the plugin market [onDelete]) and
 * the manual sync.
 */
@Composable
internal fun ThemeSettingsScreenContent(
    builtinSelected: Boolean,
    viewModel: ObjectStorageOverviewViewModel,
    pluginInfos: List<PluginInfo>,
    allPluginInfos: List<PluginInfo>,
    onDelete: () -> Unit,
    currentSyncPlugin: Pair<String, ClipboardSyncPlugin>?,
    onSyncPluginDialog: () -> Unit,
) {
    // Held here because the click lambdas below need it to reach the preferences and the
    // coordinator.
    val context = LocalContext.current
    // The state is collected only while the lifecycle is at least started, and each new value
    // recomposes the summary below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 64.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        SettingsSection(title = tr(R.string.s_jiantiebantongbu)) {
            // The switch's position comes from builtinSelected and not from the collected state,
            // so it moves only once the caller passes a new value.
            SettingsToggleItem(
                icon = Icons.Default.Sync,
                title = tr(R.string.s_jiantiebantongbu),
                summary = storageSyncSummary(state),
                checked = builtinSelected,
                onCheckedChange = { on ->
                    val editor = SettingsPreferences.getPrefsPublic(context).edit()
                    if (on) editor.putString("clipboard_sync_engine", "plugin")
                    editor.putBoolean("clipboard_sync_enabled", on).apply()
                },
            )
        }
        SettingsSection(title = tr(R.string.s_tongbufuwu)) {
            // The branch is chosen by pluginInfos, but the shown service is looked up in
            // allPluginInfos. With no current plugin, the id and the sync plugin passed on are
            // null.
            if (pluginInfos.isNotEmpty()) {
                CurrentServiceItem(
                    pluginInfo = allPluginInfos.firstOrNull { it.id == currentSyncPlugin?.first },
                    pluginId = currentSyncPlugin?.first,
                    clipboardSyncPlugin = currentSyncPlugin?.second,
                    onClick = onSyncPluginDialog,
                )
            } else {
                // Shown only when pluginInfos is empty, with a note and one full-width button that
                // calls onDelete.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        tr(R.string.s_weianzhuangjiantiebantongbucha_9bf61),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Button(onClick = onDelete, modifier = Modifier.fillMaxWidth()) { Text(tr(R.string.s_qushangdian)) }
                }
            }
            // The manual sync row appears in both branches, even when no sync plugin is installed.
            // Its subtitle is left empty.
            SettingsItem(
                icon = Icons.Default.Refresh,
                title = tr(R.string.os_sync_now),
                subtitle = "",
                onClick = { ObjectStorageSyncCoordinator.of(context).requestManual() },
            )
        }
    }
}

/**
 * The clipboard sync in one row: its state ([storageSyncSummary]), tapping it calls
 * [onSummaryClick]; beside it the manual sync and the way to the sync settings.
 */
@JvmName("ClipboardSyncSummaryRow")
@Composable
internal fun ClipboardSyncSummaryRow(
    onSummaryClick: () -> Unit,
    onSyncNow: () -> Unit,
    onSyncSettings: () -> Unit,
    model: ObjectStorageOverviewViewModel = viewModel(),
) {
    // The row collects two flows: the overview state feeds the summary text, and the coordinator's
    // status drives the button's content.
    val state by model.state.collectAsStateWithLifecycle()
    // Kept as a State object without a delegate, so SettingsStatusContent receives the state
    // itself and reads it while drawing.
    val syncStatus = ObjectStorageSyncCoordinator.of(LocalContext.current).status.collectAsStateWithLifecycle()
    // The whole row is clickable, so a tap anywhere except the two buttons calls onSummaryClick.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSummaryClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, since the title text beside it names the row.
        Icon(Icons.Default.Sync, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(16.dp))
        // Takes the remaining width, which keeps both buttons at their natural size on the right.
        Column(modifier = Modifier.weight(1f)) {
            Text(tr(R.string.s_jiantiebantongbu), style = MaterialTheme.typography.bodyLarge)
            Text(
                storageSyncSummary(state),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The first commit's sync button content: 立即同步, or a spinner and 同步中… while a round runs.
        TextButton(onClick = onSyncNow) { SettingsStatusContent(syncStatus, 1).invoke(this, currentComposer, 0) }
        // This opens the sync settings through onSyncSettings. It is kept apart from the summary
        // tap, which may lead elsewhere.
        IconButton(onClick = onSyncSettings) { Icon(Icons.Default.Settings, contentDescription = null) }
    }
}
