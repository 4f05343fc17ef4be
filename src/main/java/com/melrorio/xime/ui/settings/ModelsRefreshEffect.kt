/*
 * Coroutine effect body shared by several refreshable screens. The value of kind decides which UI
 * state type the shared state is cast to, and isRefreshing is cleared once that state stops
 * loading.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState

import com.melrorio.xime.viewmodel.LayoutMarketUiState
import com.melrorio.xime.viewmodel.ModelManagementUiState
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketUiState

import kotlinx.coroutines.CoroutineScope

private class ModelsRefreshEffect(
    private val uiState: MutableState<*>,
    private val isRefreshing: MutableState<Boolean>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    // Ends the pull-to-refresh indicator once the matching screen has finished loading
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, kind 2 with a PluginMarketUiState whose isLoading is false sets
        // isRefreshing to false, while a state that is still loading leaves it unchanged.
        when (kind) {
            0 -> if (!(uiState.value as ModelManagementUiState).isLoading) isRefreshing.value = false
            1 -> if (!(uiState.value as LayoutMarketUiState).isLoading) isRefreshing.value = false
            2 -> if (!(uiState.value as PluginMarketUiState).isLoading) isRefreshing.value = false
            3 -> if (!(uiState.value as SchemaMarketUiState).isLoading) isRefreshing.value = false
            else -> `RimeFileBrowserContent$refresh`(uiState, isRefreshing)
        }
    }
}
