package com.melrorio.xime.service

/** Generation for [pluginId] has ended: its panel, if still open, stops showing progress. */
internal fun triggerToolPanelGenerateFinish(service: XimeInputMethodService, pluginId: String) {
    val ui = service.uiState.value
    if (ui.toolPanelVisible && ui.toolPanelPluginId == pluginId && ui.loading) {
        service.uiState.value = ui.copy(loading = false)
    }
}
