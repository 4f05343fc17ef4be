package com.melrorio.xime.ui.settings

import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.plugin.core.runtime.installer.PluginInstaller
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.viewmodel.LogViewerViewModel
import com.ximegboard.R
import java.io.File
import kotlin.text.tr

/** The log viewer's handlers under the names the compiled-style screens use. */
typealias LogViewerScreenLambda5 = LogViewerScreenStateLambda
typealias `LogViewerScreenKt$$ExternalSyntheticLambda5` = LogViewerScreenStateLambda

/** The same setters built with a typed state, as the layout display section hands its picker flag. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun `LogViewerScreenKt$$ExternalSyntheticLambda5`(state: MutableState<*>, classId: Int): LogViewerScreenStateLambda =
    LogViewerScreenStateLambda(state as MutableState<Any?>, classId)
typealias LogViewerScreenLambda23 = LogViewerScreenClearLambda
typealias LogViewerScreenLambda25 = LogViewerScreenShareLambda
typealias LogViewerScreenLambda28 = LogViewerScreenFileLambda

/** The lazy lists' key and content-type lambdas under the names the compiled-style lists use. */
typealias LogFilesListItemsLambda = LogFilesListItems
typealias LogFilesListItemsLambda3 = LogFilesListItems
typealias LogFilesListItemsDefault3 = LogFilesListItems
typealias LogFilesListItems3 = LogFilesListItems
typealias `LogViewerScreenKt$LogFilesList$lambda$1$0$$inlined$items$default$3` = LogFilesListItems

/** The lazy lists' item content under the names the compiled-style lists use. */
typealias LogContentSectionItemsContent = LogContentSectionItems
typealias LogContentSectionItemsLambda = LogContentSectionItems

/**
 * The log viewer: the log files the app wrote (files/logs) and the plugins' recorded errors; a
 * tapped file opens in place of the list. The top bar reloads the list and clears all logs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogViewerScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val model: LogViewerViewModel = viewModel()
    val uiState = model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(model) {
        model.events.collect(LogViewerEventCollector(context, snackbarHostState))
    }
    val reload = remember(model) { LogViewerScreenClearLambda(model, 2) }
    val clearAll = remember(model) { LogViewerScreenClearLambda(model, 3) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { LogViewerScreenComposables(0).invoke(currentComposer, 0) },
                navigationIcon = {
                    IconButton(onClick = onBack) { LogViewerScreenComposables(1).invoke(currentComposer, 0) }
                },
                actions = {
                    IconButton(onClick = { reload() }) { ComposableSingletonsLogViewerScreenLambda3(2)() }
                    IconButton(onClick = { clearAll() }) { ComposableSingletonsLogViewerScreenLambda3(3)() }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        LogViewerBody(model, uiState.value, context, innerPadding)
    }
}

/**
 * Loading comes first, then the error with a retry, then the opened file when it still exists,
 * else the file list with the plugins' errors.
 */
@Composable
private fun LogViewerBody(
    model: LogViewerViewModel,
    state: com.melrorio.xime.viewmodel.LogViewerUiState,
    context: Context,
    innerPadding: PaddingValues,
) {
    val selectedLogFile = state.selectedLogFile
    when {
        state.isLoading -> Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        state.error != null -> Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(state.error, color = MaterialTheme.colorScheme.error)
                val retry = remember(model) { LogViewerScreenClearLambda(model, 0) }
                Button(onClick = { retry() }) { Text(tr(R.string.s_chongshi)) }
            }
        }
        selectedLogFile?.exists() == true -> Box(Modifier.padding(innerPadding)) {
            val close = remember(model) { LogViewerScreenClearLambda(model, 1) }
            val onDelete = remember(model) { LogViewerScreenFileLambda(model, 3) }
            val onShare = remember(model) { LogViewerScreenFileLambda(model, 1) }
            val onSave = remember(model) { LogViewerScreenFileLambda(model, 2) }
            LogContentSection(
                selectedLogFile, state.logContent, { close() }, { onDelete(selectedLogFile) },
                { onShare(selectedLogFile) }, { onSave(selectedLogFile) },
            )
        }
        else -> {
            // Read again whenever the file list changes, so a reload also shows new plugin errors.
            val pluginErrors = remember(state.logFiles) { PluginErrorLog.INSTANCE.getAllErrors() }
            val onOpen = remember(model) { LogViewerScreenFileLambda(model, 0) }
            val onShare = remember(model) { LogViewerScreenFileLambda(model, 1) }
            val onSave = remember(model) { LogViewerScreenFileLambda(model, 2) }
            val onDelete = remember(model) { LogViewerScreenFileLambda(model, 3) }
            LogFilesList(
                state.logFiles, pluginErrors, { onOpen(it) }, { onShare(it) }, { onSave(it) }, { onDelete(it) },
                context, Modifier.padding(innerPadding),
            )
        }
    }
}

/** The opened log: its name with share, save and delete, a close button, and its lines. */
@Composable
fun LogContentSection(
    file: File,
    content: String,
    onClose: () -> Unit,
    onDelete: () -> Unit,
    onShare: () -> Unit,
    onSave: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onClose) { LogViewerScreenComposables(3).invoke(currentComposer, 0) }
            Text(file.name, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
            LogFileActions(onShare, onSave, onDelete)
        }
        HorizontalDivider()
        val lines = remember(content) { content.lines().filter { it.isNotEmpty() } }
        // Each line as the first commit draws a log line: tinted by its ERROR/WARNING/FATAL marker.
        val lineContent = remember(lines) { LogContentSectionItems(0, lines) }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)) {
            items(lines.size) { index -> lineContent(this, index) }
        }
    }
}

/** Share, save to downloads and delete, as icon buttons. */
@Composable
private fun LogFileActions(onShare: () -> Unit, onSave: () -> Unit, onDelete: () -> Unit) {
    IconButton(onClick = onShare) { LogViewerScreenComposables(27).invoke(currentComposer, 0) }
    IconButton(onClick = onSave) { LogViewerScreenComposables(10).invoke(currentComposer, 0) }
    IconButton(onClick = onDelete) { LogViewerScreenComposables(28).invoke(currentComposer, 0) }
}

/**
 * The plugins' errors (a card a plugin), then the log files or, with none, the empty notice, and
 * where the logs are kept.
 */
@Composable
fun LogFilesList(
    logFiles: List<File>,
    pluginErrors: Map<String, List<PluginErrorLog.PluginError>>,
    onOpen: (File) -> Unit,
    onShare: (File) -> Unit,
    onSave: (File) -> Unit,
    onDelete: (File) -> Unit,
    context: Context,
    modifier: Modifier = Modifier,
) {
    // A card is titled with the installed plugin's name, else its id (read here without logging
    // a package that doesn't read, as PluginManager's listing would).
    val pluginNames = remember(pluginErrors) {
        File(context.filesDir, "plugins").listFiles().orEmpty()
            .mapNotNull { dir -> runCatching { PluginInstaller.readManifest(dir) }.getOrNull()?.let { it.id to it.name } }.toMap()
    }
    LazyColumn(
        modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(pluginErrors.filterValues { it.isNotEmpty() }.toList()) { (pluginId, errors) ->
            PluginErrorsCard(pluginId, pluginNames[pluginId] ?: pluginId, errors)
        }
        if (logFiles.isEmpty()) {
            item {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(tr(R.string.s_zanwurizhiwenjian), style = MaterialTheme.typography.bodyLarge)
                    Text(tr(R.string.s_yingyongyunxingzhengchang_meiy_cb24c), style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        items(logFiles) { file ->
            LogFileItem(file, { onOpen(file) }, { onShare(file) }, { onSave(file) }, { onDelete(file) })
        }
        item {
            Text(
                tr(R.string.s_rizhiweizhi_logs, context.filesDir.absolutePath),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** One log file: its name and size; tapping opens it. */
@Composable
fun LogFileItem(file: File, onSelect: () -> Unit, onShare: () -> Unit, onSave: () -> Unit, onDelete: () -> Unit) {
    val context = LocalContext.current
    Card(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onSelect).padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.Description, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp, vertical = 8.dp)) {
                Text(file.name, style = MaterialTheme.typography.bodyLarge)
                Text(
                    Formatter.formatFileSize(context, file.length()),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            LogFileActions(onShare, onSave, onDelete)
        }
    }
}

/** One plugin's recorded errors, counted; tapping shows them. */
@Composable
fun PluginErrorsCard(pluginId: String, displayName: String, errors: List<*>) {
    var showDetail by remember { mutableStateOf(false) }
    // The list holds the errors read when it was shown; a cleared plugin's card goes at once.
    var cleared by remember(pluginId, errors) { mutableStateOf(false) }
    if (cleared) return
    Card(
        Modifier.fillMaxWidth().clickable { showDetail = true },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(displayName, style = MaterialTheme.typography.titleSmall)
            Text(tr(R.string.s_you_tiaocuowujilu, errors.size), style = MaterialTheme.typography.bodySmall)
        }
    }
    if (showDetail) {
        PluginErrorsDetailDialog(
            pluginId, displayName, errors, { showDetail = false },
            {
                PluginErrorLog.clearErrors(pluginId)
                showDetail = false
                cleared = true
            },
        )
    }
}

/** A plugin's errors one by one, newest last; the plugin's record can be cleared. */
@Composable
fun PluginErrorsDetailDialog(
    pluginId: String,
    displayName: String,
    errors: List<*>,
    onDismiss: () -> Unit,
    onClear: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(displayName) },
        text = {
            if (errors.isEmpty()) {
                Text(tr(R.string.s_zanwucuowujilu))
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    itemsIndexed(errors) { index, error ->
                        PluginErrorCard(index, error as PluginErrorLog.PluginError)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(tr(R.string.s_queding)) } },
        dismissButton = { TextButton(onClick = onClear) { Text(tr(R.string.s_qingkong)) } },
    )
}

/** The [index]th recorded error of a plugin, on a card. */
@Composable
fun PluginErrorCard(index: Int, error: PluginErrorLog.PluginError) {
    Card { PluginErrorLogEntry(error, index).invoke(this, currentComposer, 0) }
}
