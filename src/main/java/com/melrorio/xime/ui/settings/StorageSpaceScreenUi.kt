package com.melrorio.xime.ui.settings

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ximegboard.R
import java.io.File
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's local storage: the size of its Rime data, plugins, logs and cache (the cache can be
 * cleared), and the plugins that back up to other clouds.
 */
@Composable
fun StorageSpaceScreen(onNavigateBack: () -> Unit, onNavigateToPlugins: () -> Unit) {
    val context = LocalContext.current
    val folders = remember(context) {
        listOf(File(context.filesDir, "rime"), File(context.filesDir, "plugins"), File(context.filesDir, "logs"), context.cacheDir)
    }
    // Bumped by clearing, so the sizes are measured again.
    var generation by remember { mutableIntStateOf(0) }
    var sizes by remember { mutableStateOf<List<Long>?>(null) }
    LaunchedEffect(generation) {
        sizes = withContext(Dispatchers.IO) { folders.map { folder -> folder.walkBottomUp().filter { it.isFile }.sumOf { it.length() } } }
    }
    fun size(index: Int): String = sizes?.let { Formatter.formatFileSize(context, it[index]) } ?: "…"
    Scaffold(
        topBar = { BackTopBar(tr(R.string.storage_local), onNavigateBack) },
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            SettingsSection(tr(R.string.storage_local)) {
                SettingsItem(Icons.Filled.Folder, tr(R.string.s_fangan), size(0), {}, true)
                SettingsItem(Icons.Filled.Extension, tr(R.string.s_chajianguanli), size(1), onNavigateToPlugins)
                SettingsItem(Icons.Filled.Terminal, tr(R.string.s_rizhichakanqi), size(2), {})
                SettingsItem(Icons.Filled.Delete, tr(R.string.s_huancundaxiao), size(3), {
                    folders[3].listFiles()?.forEach { it.deleteRecursively() }
                    generation++
                })
            }
            SettingsSection(tr(R.string.storage_plugin_backup)) {
                SettingsItem(Icons.Filled.Backup, tr(R.string.storage_plugin_backup), tr(R.string.storage_other_backup), onNavigateToPlugins, true)
            }
        }
    }
}

/**
 * Where the data syncs to: the object storage of [state]'s config (its protocol and address), or
 * that none is set up yet; tapping opens its settings ([onOpenStorageManager]).
 */
@Composable
fun StorageLocationRow(state: StorageOverviewState, onOpenStorageManager: () -> Unit) {
    val config = state.config
    val summary = if (config.isConfigured) config.protocol.name + " · " + config.endpoint else tr(R.string.storage_config_needed)
    SettingsItem(Icons.Filled.Cloud, tr(R.string.object_storage_title), summary, onOpenStorageManager, true)
}
