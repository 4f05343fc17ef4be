package com.melrorio.xime.ui.settings

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.plugin.PluginConfigStoreImpl
import com.melrorio.xime.plugin.PluginNetworkAuthHelper
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.config.UiNodeType
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.model.TrustLevel
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.viewmodel.PluginsSettingsViewModel
import com.ximegboard.R
import kotlin.text.tr

/** What a plugin's config form shows: the fields its manifest declares. */
data class PluginSchemaState(val schema: List<UiNode> = emptyList())

/** The category's name for a plugin type (the manifest's category id); empty for an unknown one. */
fun pluginCategoryLabel(pluginType: String?): String = PluginCategory.fromId(pluginType)?.label ?: ""

/** The category's icon for a plugin type; the generic extension icon for an unknown one. */
fun pluginCategoryIcon(pluginType: String?): ImageVector = when (PluginCategory.fromId(pluginType)) {
    PluginCategory.EMOJI -> Icons.Filled.EmojiEmotions
    PluginCategory.TOOL -> Icons.Filled.Build
    PluginCategory.SPEECH_TO_TEXT -> Icons.Filled.Mic
    PluginCategory.CLIPBOARD_SYNC -> Icons.Filled.ContentPaste
    PluginCategory.BACKUP -> Icons.Filled.Backup
    null -> Icons.Filled.Extension
}

/**
 * The installed plugins by category. The top bar reloads the list and, from its menu, installs a
 * plugin package picked from the files; a plugin's card opens its settings.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PluginsSettingsContent(
    onNavigateBack: () -> Unit,
    onNavigateToPluginSettings: (String) -> Unit,
    onNavigateToPluginMarketDetail: (String) -> Unit,
    onNavigateToSpeechToText: () -> Unit,
    onNavigateToClipboardSync: () -> Unit,
    onNavigateToBackup: () -> Unit,
) {
    val viewModel: PluginsSettingsViewModel = viewModel()
    val uiState = viewModel.uiState.collectAsState()
    // Back from a plugin's settings (enabled, disabled there) or the store, the list is read again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshPlugins() }
    val state = uiState.value
    var menuExpanded by remember { mutableStateOf(false) }
    var showWirelessImport by remember { mutableStateOf(false) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.installFromUri(uri)
    }
    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        viewModel.clearMessage()
    }
    val refresh = remember(viewModel) { RefreshPluginsAction(viewModel, 0) }
    Scaffold(
        topBar = {
            BackTopBar(tr(R.string.s_chajianguanli), onNavigateBack) {
                IconButton(onClick = refresh) { PluginsSettingsScreenLambda4(4).invoke(currentComposer, 0) }
                Box {
                    IconButton(onClick = { menuExpanded = true }) {
                        PluginsSettingsScreenLambda4(5).invoke(currentComposer, 0)
                    }
                    DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                        DropdownMenuItem(
                            text = { PluginsSettingsScreenLambda4(6).invoke(currentComposer, 0) },
                            leadingIcon = { PluginsSettingsScreenLambda4(7).invoke(currentComposer, 0) },
                            onClick = {
                                menuExpanded = false
                                picker.launch(arrayOf("*/*"))
                            },
                        )
                        DropdownMenuItem(
                            text = { PluginsSettingsScreenLambda4(8).invoke(currentComposer, 0) },
                            leadingIcon = { PluginsSettingsScreenLambda4(9).invoke(currentComposer, 0) },
                            onClick = {
                                menuExpanded = false
                                showWirelessImport = true
                            },
                        )
                    }
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        if (showWirelessImport) {
            WirelessImportSheet({ showWirelessImport = false }, {}) { file ->
                viewModel.installFromUri(Uri.fromFile(file))
                tr(R.string.wireless_import_received, file.name)
            }
        }
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            when {
                state.isLoading -> Centered { CircularProgressIndicator() }
                state.errorMsg != null -> Centered { SettingsStatusContent(uiState, 0).invoke(null, currentComposer, 0) }
                state.plugins.isEmpty() -> Centered { ComposableSingletonsLogViewerScreenLambda3(7)() }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (category in PluginCategory.entries) {
                        val plugins = state.plugins.filter { it.category == category }
                        if (plugins.isEmpty()) continue
                        item {
                            Text(
                                category.label,
                                style = MaterialTheme.typography.titleSmall,
                                color = MaterialTheme.colorScheme.primary,
                                modifier = Modifier.padding(start = 4.dp, top = 8.dp),
                            )
                        }
                        // Each card is the first commit's ExtensionItemContent, with the active plugin of
                        // each single-activation category.
                        val content = ExtensionItemContent(
                            plugins, viewModel, { onNavigateToPluginSettings(it.id) }, { onNavigateToPluginMarketDetail(it.id) },
                            viewModel.activePluginId(PluginCategory.SPEECH_TO_TEXT), viewModel.activePluginId(PluginCategory.CLIPBOARD_SYNC),
                            viewModel.activePluginId(PluginCategory.BACKUP), onNavigateToSpeechToText, onNavigateToClipboardSync,
                            onNavigateToBackup, uiState,
                        )
                        items(plugins.size, key = { plugins[it].id }) { content(this, it) }
                    }
                }
            }
        }
    }
}

/**
 * One installed plugin's card ([PluginItemContent]); its recorded errors open in a dialog, and its
 * delete button asks before the plugin is removed. The active plugin of a single-activation
 * category offers its feature's settings; another's 使用 makes it the active one.
 */
@Composable
fun ExtensionItem(
    info: PluginInfo,
    instance: Any?,
    icon: PluginIcon?,
    viewModel: PluginsSettingsViewModel,
    onNavigateToSettings: () -> Unit,
    onNavigateToDetail: () -> Unit,
    showActionButton: Boolean,
    onActionButtonClick: (() -> Unit)?,
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    val enabled = info.id in state.enabledIds
    val enabledState = remember(enabled) { mutableStateOf(enabled) }
    val logExpanded = remember { mutableStateOf(false) }
    // Read again as the log opens and closes: clearing it there leaves the list's state as it was.
    val errors = remember(state, logExpanded.value) { PluginErrorLog.getErrors(info.id) }
    val sheetVisible = remember { mutableStateOf(false) }
    val sheetInfo = remember { mutableStateOf(false) }
    val confirmRemove = remember { mutableStateOf(false) }
    val confirmUnofficial = remember { mutableStateOf(false) }
    Card(Modifier.fillMaxWidth()) {
        PluginItemContent(
            PluginItemContent(
                onClick = onNavigateToSettings,
                icon = icon ?: PluginIcon.Default,
                info = info,
                hasErrorLog = errors.isNotEmpty(),
                networkPending = SettingsPreferences.getPluginPendingHosts(context, info.id).isNotEmpty(),
                logExpanded = logExpanded,
                errorLog = errors.map { it.title + ": " + it.message },
                enabledState = enabledState,
                compatible = true,
                requiredVersion = "",
                context = context,
                inUse = showActionButton && enabled,
                // Using one not enabled yet enables it: an unofficial one, as its settings' switch, once the user confirms.
                onConfigure = {
                    if (!enabled && info.trustLevel == TrustLevel.UNTRUSTED) confirmUnofficial.value = true else viewModel.usePlugin(info)
                },
                showConfigButton = info.configSchema.isNotEmpty(),
                onSettings = onNavigateToSettings,
                sheetVisible = sheetVisible,
                sheetInfo = sheetInfo,
                systemState = confirmRemove,
            )
        )
        if (showActionButton && enabled && onActionButtonClick != null) {
            TextButton(onClick = onActionButtonClick, modifier = Modifier.padding(start = 4.dp)) {
                Text(info.category.label)
            }
        }
    }
    if (logExpanded.value) {
        PluginErrorsDetailDialog(
            info.id, info.name, errors, { logExpanded.value = false },
            {
                PluginErrorLog.clearErrors(info.id)
                logExpanded.value = false
                viewModel.refreshPlugins()
            },
        )
    }
    if (confirmUnofficial.value) {
        UnofficialPluginDialog(info, { confirmUnofficial.value = false }) { viewModel.usePlugin(info) }
    }
    if (confirmRemove.value) {
        AlertDialog(
            onDismissRequest = { confirmRemove.value = false },
            title = { PluginsSettingsScreenLambda4(11).invoke(currentComposer, 0) },
            text = { Text(info.name) },
            confirmButton = {
                TextButton(onClick = {
                    confirmRemove.value = false
                    viewModel.uninstall(info)
                }) { Text(tr(R.string.s_xiezai)) }
            },
            dismissButton = { TextButton(onClick = { confirmRemove.value = false }) { Text(tr(R.string.s_quxiao)) } },
        )
    }
}

/** A plugin's icon: the image its package carries, else its category's icon; faded when inactive. */
@Composable
fun PluginIconView(spec: PluginIcon, category: PluginCategory, modifier: Modifier = Modifier, isActive: Boolean = true) {
    Box(
        modifier
            .size(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .alpha(if (isActive) 1f else 0.5f),
        contentAlignment = Alignment.Center,
    ) {
        when (spec) {
            is PluginIcon.Image -> Image(spec.bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(40.dp))
            PluginIcon.Default -> Icon(
                pluginCategoryIcon(category.id),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }
    }
}

/** How far the app trusts a plugin, as a short label and its colour. */
@Composable
fun trustBadge(trustLevel: TrustLevel): Pair<String, Color> = when (trustLevel) {
    TrustLevel.TRUSTED -> tr(R.string.s_guanfang) to MaterialTheme.colorScheme.primary
    TrustLevel.UNTRUSTED -> tr(R.string.s_weizhilaiyuan) to MaterialTheme.colorScheme.error
}

/**
 * The hosts a plugin reaches: those its manifest names, those granted and those waiting; the
 * waiting ones are granted together.
 */
@Composable
fun NetworkAccessSection(
    pluginId: String,
    pluginName: String,
    hosts: List<String>,
    onHostsUpdated: ((List<String>) -> Unit)?,
) {
    val context = LocalContext.current
    var pending by remember(pluginId) { mutableStateOf(SettingsPreferences.getPluginPendingHosts(context, pluginId)) }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (host in hosts) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Filled.Wifi,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = if (host in pending) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                )
                Text(host, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 6.dp).weight(1f))
                if (host in pending) {
                    Text(
                        tr(R.string.s_wangluofangwendaishouquan),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
            }
        }
        if (pending.isNotEmpty()) {
            OutlinedButton(onClick = {
                PluginNetworkAuthHelper.authCallback(true, tr(R.string.s_shouquanwangluofangwen), pluginName, context, pluginId)
                pending = SettingsPreferences.getPluginPendingHosts(context, pluginId)
                onHostsUpdated?.invoke(hosts)
            }) { PluginsSettingsScreenLambda4(3).invoke(currentComposer, 0) }
        }
    }
}

/**
 * One plugin's settings: whether it is enabled (an unofficial one only after the user confirms),
 * its config form and the hosts it reaches.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PluginSettingsContent(pluginId: String, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    val viewModel: PluginsSettingsViewModel = viewModel()
    val state by viewModel.uiState.collectAsState()
    val info = state.plugins.firstOrNull { it.id == pluginId }
    var confirmUnofficial by remember { mutableStateOf(false) }
    var showConfig by remember { mutableStateOf(false) }
    if (showConfig && info != null) {
        val configurable = remember(info) {
            InstalledPluginConfig(info, PluginConfigStoreImpl(context, info.id, info.configSchema))
        }
        PluginConfigFormScreen(
            info.id, configurable, info.name, onDismiss = { showConfig = false }, editable = true,
            title = tr(R.string.s_peizhi_2, info.name),
        )
    }
    Scaffold(
        topBar = { BackTopBar(info?.name ?: tr(R.string.s_chajianxiangqing), onNavigateBack) },
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            if (info == null) {
                Centered { if (state.isLoading) CircularProgressIndicator() else Text(tr(R.string.s_weizhaodaogaichajian)) }
                return@Box
            }
            val enabled = info.id in state.enabledIds
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SettingsSection(info.category.label) {
                    SettingsToggleItem(
                        pluginCategoryIcon(info.category.id),
                        info.name,
                        tr(if (enabled) R.string.s_yiqiyong else R.string.s_weiqiyong),
                        enabled,
                        { on ->
                            if (on && info.trustLevel == TrustLevel.UNTRUSTED) confirmUnofficial = true
                            else viewModel.setPluginEnabled(info, on)
                        },
                    )
                }
                if (info.configSchema.isNotEmpty()) {
                    SettingsSection(tr(R.string.s_peizhi)) {
                        SettingsItem(Icons.Filled.Settings, tr(R.string.s_peizhi_2, info.name), "", { showConfig = true }, true)
                    }
                }
                val hosts = remember(info.id) {
                    (info.declaredHosts + SettingsPreferences.getPluginAuthorizedHosts(context, info.id) +
                        SettingsPreferences.getPluginPendingHosts(context, info.id)).distinct()
                }
                if (hosts.isNotEmpty()) {
                    SettingsSection(tr(R.string.s_shouquanwangluofangwen)) {
                        Box(Modifier.padding(16.dp)) { NetworkAccessSection(info.id, info.name, hosts, null) }
                    }
                }
            }
            if (confirmUnofficial) {
                UnofficialPluginDialog(info, { confirmUnofficial = false }) { viewModel.setPluginEnabled(info, true) }
            }
        }
    }
}

/** The notice an unofficial plugin waits on before it is enabled; [onConfirm] enables it, either button closes it ([onDismiss]). */
@Composable
private fun UnofficialPluginDialog(info: PluginInfo, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(info.name) },
        text = { Text(tr(R.string.s_feiguanfangchajiankenengfangwe_08b02)) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onConfirm()
            }) { PluginsSettingsScreenLambda4(2).invoke(currentComposer, 0) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(tr(R.string.s_quxiao)) } },
    )
}

/**
 * One field of a plugin's config form showing [value]: a note, a switch, a choice of its options,
 * chips of its options for a multi-select or a text field (masked for a secret and declared a password to the keyboard, marked when required); edits go to [onChange].
 */
@Composable
fun PluginConfigField(node: UiNode, value: String, enabled: Boolean, onChange: (String) -> Unit) {
    val label = node.label ?: node.key ?: ""
    when {
        node.type == UiNodeType.LABEL || node.key == null -> Text(label, style = MaterialTheme.typography.bodySmall)
        node.type == UiNodeType.SWITCH -> Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, modifier = Modifier.weight(1f))
            Switch(checked = value == "true", onCheckedChange = { onChange(it.toString()) }, enabled = enabled)
        }
        node.type == UiNodeType.SELECT -> Column {
            Text(label, style = MaterialTheme.typography.bodyMedium)
            for (option in node.options) {
                SettingsRadioItem(option, "", value == option, { if (enabled) onChange(option) })
            }
        }
        // One chip an option; the options picked are kept sorted and joined by commas (the first commit's toggle, ToolPanelKtExternalSyntheticLambda1 id 10).
        node.type == UiNodeType.MULTI_SELECT -> Column {
            Text(label, style = MaterialTheme.typography.bodyMedium)
            val picked = value.split(',').filter { it.isNotEmpty() }.toSet()
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (option in node.options) {
                    val toggled = if (option in picked) picked - option else picked + option
                    FilterChip(option in picked, { onChange(toggled.sorted().joinToString(",")) }, { Text(option) }, enabled = enabled)
                }
            }
        }
        else -> OutlinedTextField(
            value = value,
            onValueChange = onChange,
            enabled = enabled,
            label = { Text(if (node.required) "$label *" else label) },
            placeholder = node.placeholder?.let { { Text(it) } },
            singleLine = true,
            visualTransformation = if (node.type == UiNodeType.SECRET) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = if (node.type == UiNodeType.SECRET) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** An installed plugin's config form as its manifest declares it, running or not. */
private class InstalledPluginConfig(private val info: PluginInfo, private val store: PluginConfigStoreImpl) :
    IPluginConfigurable {
    override fun getConfigSchema(): List<UiNode> = info.configSchema

    override fun isConfigured(): Boolean =
        info.configSchema.all { !it.required || it.key == null || !store.get(it.key).isNullOrBlank() }
}

/** The short name of a plugin error's kind. */
fun categoryLabel(category: ErrorCategory): String = tr(PluginErrorLog.texts(category).first)
