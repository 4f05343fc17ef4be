/*
 * Draws one row of a lazy list of plugin or scheme versions, with kind deciding how the loosely
 * typed constructor arguments are cast. Each row takes items[index] and marks it selected when its
 * version string equals selectedVersion. It then hands a remembered select callback and an action
 * slot to the matching version card. Since the fields are typed as Any, a kind that does not match
 * the actual objects fails at the casts with ClassCastException.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.AndroidViewModel

import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.settings.MarketPluginItem
import com.melrorio.xime.settings.MarketScheme
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.settings.PluginVersion
import com.melrorio.xime.settings.SchemeVersion
import com.melrorio.xime.viewmodel.PluginMarketUiState
import com.melrorio.xime.viewmodel.PluginMarketViewModel
import com.melrorio.xime.viewmodel.SchemaMarketUiState
import com.melrorio.xime.viewmodel.SchemaMarketViewModel

// kind 0 renders plugin versions, any other value renders scheme versions
private class PluginDetailItemContent(
    private val items: List<*>,
    private val selectedVersion: String,
    private val viewModel: AndroidViewModel,
    private val plugin: Any,
    private val item: Any,
    private val uiState: Any,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        when (kind) {
            0 -> {
                val pluginViewModel = viewModel as PluginMarketViewModel
                val marketPlugin = plugin as MarketPlugin
                // The index must lie within the bounds of items, and for kind 0 every element must
                // be a PluginVersion.
                val version = items[index] as PluginVersion
                // For example, a selectedVersion of "1.2" marks only the row whose version is
                // "1.2".
                val isSelected = version.version == selectedVersion
                // Remembered on view model, plugin and version so the card receives the same
                // PluginDetailAction across recompositions. Kind 0 makes that action select rather
                // than download.
                val onSelect = remember(pluginViewModel, marketPlugin, version) {
                    PluginDetailAction(pluginViewModel, marketPlugin, version, 0)
                }
                // The trailing lambda is the card's action content, built from the same item,
                // state, version and view model.
                PluginVersionCard(version, isSelected, onSelect) {
                    PluginVersionAction(
                        item as MarketPluginItem,
                        uiState as PluginMarketUiState,
                        version,
                        pluginViewModel,
                        marketPlugin,
                    )
                }
            }
            else -> {
                val schemaViewModel = viewModel as SchemaMarketViewModel
                val scheme = plugin as MarketScheme
                val version = items[index] as SchemeVersion
                val isSelected = version.version == selectedVersion
                // Scheme rows build the select callback as an inline lambda rather than an action
                // class, keyed the same way as the plugin branch.
                val onSelect: () -> Unit = remember(schemaViewModel, scheme, version) {
                    { schemaViewModel.selectVersion(scheme.id, version.version) }
                }
                SchemeVersionCard(version, isSelected, onSelect) {
                    // Unlike PluginVersionAction, this receives no scheme object, only the item,
                    // state, version and view model.
                    SchemeVersionAction(
                        item as MarketSchemeItem,
                        uiState as SchemaMarketUiState,
                        version,
                        schemaViewModel,
                    )
                }
            }
        }
    }
}
