package com.melrorio.xime.service

import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.ToolPlugin

/** Takes what is typed into the tool panel's fields to the panel's plugin and loads the panel it then shows. */
class PanelInferenceClient(private val service: XimeInputMethodService) {

    /** Field [key] ("" the main input) of [pluginId]'s panel now holds [value]. */
    suspend fun loadModel(pluginId: String, key: String, value: String) {
        val plugin = ExtensionManager.getPluginById(pluginId) as? ToolPlugin ?: return
        runCatching { plugin.onPanelInput(key, value) }
        val ui = service.uiState.value
        if (!ui.toolPanelVisible || ui.toolPanelPluginId != pluginId) return
        loadToolPanelState(if (key.isEmpty()) value else ui.toolPanelPrefillText, pluginId, service, ui.toolPanelRequestEpoch)
    }
}
