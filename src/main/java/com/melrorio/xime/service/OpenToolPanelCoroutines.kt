/*
 * Fetches a tool plugin's panel state, then applies it on the main thread.
 */
package com.melrorio.xime.service

import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.ToolPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadToolPanelState(
    text: String,
    pluginId: String,
    service: XimeInputMethodService,
    loadEpoch: Long
) {
    // An exception, a missing plugin or a non-ToolPlugin all give a null state, which is still
    // applied with the caller's text.
    val state = kotlin.runCatching {
        val plugin = ExtensionManager.getPluginById(pluginId) as? ToolPlugin
        plugin?.getPanelState(text)
    }.getOrNull()
    val effectiveInputText = state?.inputText ?: text
    withContext(Dispatchers.Main) {
        service.applyToolPanelState(loadEpoch, state, effectiveInputText)
    }
}
