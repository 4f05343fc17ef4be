/*
 * Copies a tool plugin's panel items and loading flag into the service's input UI state.
 */
package com.melrorio.xime.service

import com.melrorio.xime.plugin.core.api.PluginResultItem

internal fun applyToolPanelItems(
    service: XimeInputMethodService,
    epoch: Long,
    items: List<PluginResultItem>,
    loading: Boolean
) {
    val state = service.uiState.value as InputUIState
    // Results from a superseded panel request carry an older epoch and are dropped.
    if (state.toolPanelRequestEpoch != epoch) return
    service.toolPanelLoadingJob?.cancel(); service.uiState.value = (service.uiState.value as InputUIState).copy(items = items, loading = loading)
}
