/*
 * Wraps a plugin version choice into a no-argument callback. Unlike the model variant, its
 * download branch passes only the version string rather than the version object.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.settings.PluginVersion
import com.melrorio.xime.viewmodel.PluginMarketViewModel

internal class PluginDetailAction(
    private val viewModel: PluginMarketViewModel,
    private val plugin: MarketPlugin,
    private val version: PluginVersion,
    private val kind: Int,
) : Function0<Unit> {
    // kind 0 selects the version, any other value downloads it
    override fun invoke() {
        when (kind) {
            0 -> viewModel.selectVersion(plugin.id, version.version)
            else -> viewModel.downloadPlugin(plugin.id, version.version)
        }
    }
}
