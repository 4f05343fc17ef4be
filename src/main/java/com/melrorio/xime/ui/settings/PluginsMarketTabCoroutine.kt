/*
 * Wraps plugin market view-model calls as suspend functions that take a CoroutineScope. The tab
 * coroutine starts a market refresh and returns at once, while the loader returns the installed
 * versions as an untyped value.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PluginsMarketTabCoroutine(
    private val viewModel: PluginMarketViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The scope argument p1 is ignored, so this launch is tied to viewModelScope and the
        // refresh is not cancelled when the caller's scope ends.
        viewModel.viewModelScope.launch { viewModel.refreshMarket(null) }
    }
}

// Yields the versions of the plugins that are currently installed.
internal class PluginsInstalledVersionsLoader(
    private val viewModel: PluginMarketViewModel,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? =
        viewModel.installedVersions()
}
