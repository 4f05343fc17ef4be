/*
 * Builds the clipboard-sync settings screen: a scaffold with a back button whose body,
 * ThemeSettingsScreenContent, gets the view model, the installed plugin lists and the current sync
 * plugin, plus a single-choice dialog for switching the sync service. The chosen plugin ID starts
 * from the stored preference resolved against the enabled plugins. The dialog updates it in memory
 * and writes it back to SettingsPreferences in a coroutine. CurrentServiceItem draws one clickable
 * row for a service, with its icon, name, description and a protocol and attachment summary.
 */
@file:JvmName("ClipboardSyncSettingsScreen")
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.plugin.ActivePluginSelection
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.ClipboardSyncPlugin
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClipboardSyncSettingsContent(
    onBack: () -> Unit,
    onDelete: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val viewModel: ObjectStorageOverviewViewModel = viewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val uiState = state
    // True only when autoSync is on and builtin is off; autoSync=true with builtin=false gives
    // true, and every other combination gives false.
    val builtinSelected = uiState.autoSync && !uiState.builtin

    // ========== 同步服务插件选择 ==========
    // 获取所有已启用的同步插件
    val enabledSyncPlugins = remember {
        // Computed once for the life of this composition because remember has no keys; each entry
        // is a pair whose first element serves as the plugin ID.
        ExtensionManager.getEnabledClipboardSyncPlugins(context)
    }

    // 当前选中的同步服务 ID（使用 ActivePluginSelection 辅助函数）
    var selectedSyncPluginId by remember {
        // The stored ID and the enabled IDs go to ActivePluginSelection.resolve, and the nullable
        // result drives both the dialog's selected option and the current-plugin lookup below.
        mutableStateOf<String?>(
            ActivePluginSelection.resolve(
                storedId = SettingsPreferences.getClipboardSyncPluginId(context),
                ids = enabledSyncPlugins.map { it.first }
            )
        )
    }

    // 当前使用的同步插件，未匹配到选中 ID 时回退到第一个已启用插件
    var currentSyncPlugin by remember {
        // With no enabled plugins at all, both lookups fail and this starts as null.
        mutableStateOf(
            enabledSyncPlugins.find { it.first == selectedSyncPluginId } ?: enabledSyncPlugins.firstOrNull()
        )
    }

    val allInstalledPlugins = remember {
        ExtensionManager.getAllInstalledPlugins()
    }

    // 获取所有已安装的同步插件信息（用于 Dialog 显示）
    val allSyncPluginInfos = remember {
        // Unlike the enabled list, this keeps every installed CLIPBOARD_SYNC plugin, so the dialog
        // also offers plugins that are installed but not enabled.
        allInstalledPlugins
            .filter { it.category == PluginCategory.CLIPBOARD_SYNC }
    }

    // 同步服务选择 Dialog 状态
    var showSyncPluginDialog by remember { mutableStateOf(false) }

    // The top bar has an empty title and only a back button; the body opens the dialog through
    // onSyncPluginDialog, which just sets the flag read below.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        ThemeSettingsScreenContent(
            builtinSelected = builtinSelected,
            viewModel = viewModel,
            pluginInfos = allSyncPluginInfos,
            allPluginInfos = allInstalledPlugins,
            onDelete = onDelete,
            currentSyncPlugin = currentSyncPlugin,
            onSyncPluginDialog = { showSyncPluginDialog = true }
        )
    }

    // ========== 同步服务选择 Dialog ==========
    if (showSyncPluginDialog) {
        val dialogTitle = stringResource(R.string.s_xuanzetongbufuwu)
        // Each installed sync plugin becomes one option keyed by its ID and labelled with its
        // name, with a description built from the plugin's own text plus optional suffixes.
        val syncPluginOptions = allSyncPluginInfos.map { info ->
            val sync = info.capabilities?.clipboardSync
            val description = buildString {
                append(info.description)
                // For protocols [X, Y] this appends a protocol resource string and then "X、Y"; a
                // null or empty list appends nothing.
                if (!sync?.protocols.isNullOrEmpty()) {
                    append(stringResource(R.string.s_ntongbuxieyi))
                    append(sync?.protocols?.joinToString("、"))
                }
                // A missing clipboardSync block is treated the same as attachments=false, so both
                // append the notice string.
                if (sync == null || !sync.attachments) {
                    append(stringResource(R.string.s_ngaichajianbuzhichitupiantongb_4018b))
                }
            }
            SettingsChoiceOption(
                value = info.id,
                label = info.name,
                description = description
            )
        }
        val selectedSyncPluginOptionId = selectedSyncPluginId

        // onSelect queries the enabled plugins again instead of reusing the remembered list, so
        // currentSyncPlugin becomes null when the chosen ID belongs to a plugin that is installed
        // but not enabled. State changes apply at once, the preference write runs in scope, and
        // the dialog closes in the same callback.
        SettingsSingleChoiceDialog(
            title = dialogTitle,
            options = syncPluginOptions,
            selectedValue = selectedSyncPluginOptionId,
            onSelect = { pluginId ->
                selectedSyncPluginId = pluginId
                currentSyncPlugin = ExtensionManager.getEnabledClipboardSyncPlugins(context)
                    .find { it.first == pluginId }
                scope.launch {
                    SettingsPreferences.setClipboardSyncPluginId(context, pluginId)
                }
                showSyncPluginDialog = false
            },
            onDismiss = { showSyncPluginDialog = false }
        )
    }
}

/**
 * pluginInfo supplies the text and capability flags, while pluginId and clipboardSyncPlugin are
 * used only to extract the icon.
 */
@Composable
fun CurrentServiceItem(
    pluginInfo: PluginInfo?,
    pluginId: String?,
    clipboardSyncPlugin: ClipboardSyncPlugin?,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val clipboardSync = pluginInfo?.capabilities?.clipboardSync
    // Keyed on pluginId and clipboardSyncPlugin, so the icon is extracted again only when either
    // changes; unless both are non-null, PluginIconView receives null.
    val pluginIcon = remember(pluginId, clipboardSyncPlugin) {
        if (pluginId != null && clipboardSyncPlugin != null) {
            ExtensionManager.extractPluginIcon(
                context = context,
                pluginId = pluginId,
                plugin = clipboardSyncPlugin,
                pluginInfo = pluginInfo
            )
        } else {
            null
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        PluginIconView(pluginIcon, PluginCategory.CLIPBOARD_SYNC)
        Spacer(Modifier.width(16.dp))

        Column(modifier = Modifier.weight(1f)) {
            // The title falls back from the plugin name to a placeholder resource when pluginId is
            // null, and otherwise to the raw ID; pluginInfo=null with pluginId="abc" shows "abc".
            Text(
                text = pluginInfo?.name ?: if (pluginId == null) stringResource(R.string.s_weixuanzetongbufuwu) else pluginId,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium
            )
            // A blank or missing description adds no line at all.
            pluginInfo?.description?.takeIf { it.isNotBlank() }?.let { desc ->
                Text(
                    text = desc,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // A null capability block counts the same as attachments=false.
            val attachmentSummary = if (clipboardSync?.attachments == true) stringResource(R.string.s_wenziyutupian) else stringResource(R.string.s_jinwenzi)
            // With protocols [X] and attachments=true, the result is a protocol resource string +
            // "X · " + the attachments-on string; with no protocols, only the attachment string is
            // shown.
            val protocolSummary = if (clipboardSync?.protocols.isNullOrEmpty()) {
                attachmentSummary
            } else {
                stringResource(R.string.s_tongbuxieyi) + clipboardSync?.protocols.orEmpty().joinToString("、") + " · " + attachmentSummary
            }
            Text(
                text = protocolSummary,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary
            )
        }

        // One resource is used when no ID is set and another once a service has been chosen.
        val actionText = if (pluginId == null) stringResource(R.string.s_xuanze) else stringResource(R.string.s_qiehuan)
        Text(
            text = actionText,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary
        )
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
