/*
 * Makes one plugin in a list the only enabled one and records it in Compose state. Both public
 * functions share switchPlugin, then look up the picked id in the enabled backup or clipboard-sync
 * list.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences

suspend fun switchBackupPlugin(backupPlugins: List<PluginInfo>, context: Context, pickedId: String, activePlugin: MutableState<Pair<*, *>?>) {
    switchPlugin(backupPlugins, context, pickedId)
    // This stays null when no enabled entry has the picked id.
    activePlugin.value = ExtensionManager.getEnabledBackupPlugins(context).find { it.first == pickedId }
}

suspend fun switchClipboardPlugin(backupPlugins: List<PluginInfo>, context: Context, pickedId: String, activePlugin: MutableState<Pair<*, *>?>) {
    switchPlugin(backupPlugins, context, pickedId)
    activePlugin.value = ExtensionManager.getEnabledClipboardSyncPlugins(context).find { it.first == pickedId }
}

// Disables and unloads every other plugin, then enables and launches the picked one.
private suspend fun switchPlugin(backupPlugins: List<PluginInfo>, context: Context, pickedId: String) {
    // A picked id that is missing from the list is still enabled and launched.
    backupPlugins.filter { it.id != pickedId }.forEach {
        SettingsPreferences.setPluginEnabled(context, it.id, false)
        PluginManager.unloadPlugin(it.id)
    }
    SettingsPreferences.setPluginEnabled(context, pickedId, true)
    PluginManager.launchPlugin(pickedId)
}
