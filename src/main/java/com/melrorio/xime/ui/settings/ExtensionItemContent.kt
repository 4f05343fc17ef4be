/*
 * Renders one row of a lazy plugin list by index, pairing the plugin's info with its runtime
 * instance from PluginManager and its icon from the current UI state, then handing everything to
 * ExtensionItem. Only speech-to-text, clipboard-sync and backup plugins can get an action button.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.melrorio.xime.plugin.core.model.PluginCategory
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.viewmodel.PluginsSettingsViewModel
import com.melrorio.xime.viewmodel.PluginsUiState

internal class ExtensionItemContent(
    private val items: List<PluginInfo>,
    private val viewModel: PluginsSettingsViewModel,
    private val onNavigateToPluginSettings: (PluginInfo) -> Unit,
    private val onNavigateToPluginMarketDetail: (PluginInfo) -> Unit,
    private val activeAsrPluginId: String?,
    private val activeClipboardSyncPluginId: String?,
    private val activeBackupPluginId: String?,
    private val onNavigateToSpeechToText: () -> Unit,
    private val onNavigateToClipboardSync: () -> Unit,
    private val onNavigateToBackup: () -> Unit,
    private val uiState: State<PluginsUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        val instance = PluginManager.getPluginInstance(item.id)
        // Reading uiState.value here ties this row's recomposition to state changes; a plugin with
        // no icon entry yields null.
        val icon = uiState.value.icons[item.id]

        ExtensionItem(
            info = item,
            instance = instance,
            icon = icon,
            viewModel = viewModel,
            onNavigateToSettings = { onNavigateToPluginSettings(item) },
            onNavigateToDetail = { onNavigateToPluginMarketDetail(item) },
            showActionButton = when (item.category) {
                // The button shows only for the plugin that is currently active in its category.
                PluginCategory.SPEECH_TO_TEXT -> item.id == activeAsrPluginId
                PluginCategory.CLIPBOARD_SYNC -> item.id == activeClipboardSyncPluginId
                PluginCategory.BACKUP -> item.id == activeBackupPluginId
                else -> false
            },
            onActionButtonClick = when (item.category) {
                // Other categories get a null callback, matching the false visibility above.
                PluginCategory.SPEECH_TO_TEXT -> onNavigateToSpeechToText
                PluginCategory.CLIPBOARD_SYNC -> onNavigateToClipboardSync
                PluginCategory.BACKUP -> onNavigateToBackup
                else -> null
            },
        )
    }
}
