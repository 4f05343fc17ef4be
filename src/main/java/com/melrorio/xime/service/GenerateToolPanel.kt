/*
 * Sends the input text to a tool plugin, triggers generation, then polls its panel state every 200
 * ms and forwards each snapshot to the UI on the main thread.
 */
package com.melrorio.xime.service

import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.ToolPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 工具面板完成输入后的内容生成循环。
 * 绑定在工具栏可见且插件可用时轮询面板状态，直到 loading == false。
 */
internal suspend fun generateToolPanel(pluginId: String, inputText: String, service: XimeInputMethodService, loadEpoch: Long) {
    val plugin = ExtensionManager.getPluginById(pluginId) as? ToolPlugin
    plugin?.onPanelInput("", inputText)
    plugin?.onPanelAction("generate")
    // Polling also ends when the panel closes, when the plugin is missing or not a ToolPlugin, or
    // when getPanelState returns null; after any of these exits, the finish trigger below runs.
    while ((service.uiState.value as InputUIState).toolPanelVisible && plugin != null) {
        val panelState = plugin.getPanelState(inputText) ?: break
        val items = panelState.items
        val loading = panelState.loading
        withContext(Dispatchers.Main) {
            applyToolPanelItems(service, loadEpoch, items, loading)
        }
        if (!loading) break
        delay(200)
    }
    withContext(Dispatchers.Main) {
        triggerToolPanelGenerateFinish(service, pluginId)
    }
}
