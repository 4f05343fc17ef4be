package com.melrorio.xime.viewmodel

import com.melrorio.xime.plugin.core.api.PluginIcon

// The item types of KeyboardUiState, as the service keeps them in its own state.

/** An enabled schema of the schema list. */
typealias SchemaItem = com.melrorio.xime.settings.SchemaEntry

/** An entry of the clipboard history or the quick-send list. */
typealias ClipboardItem = com.melrorio.xime.clipboard.ClipboardItem

/** A row of the tool panel, as its plugin returned it. */
typealias ToolPanelItem = com.melrorio.xime.plugin.core.api.PluginResultItem

/** A field of the tool panel, as its plugin describes it. */
typealias PanelUiNodeData = com.melrorio.xime.plugin.core.config.UiNode

/** A switch of the schema (a Rime option) and whether it is on, as the menu bar shows and toggles it. */
typealias SchemaSwitchUiState = com.melrorio.xime.service.OptionSwitcher.FlatOption

typealias SchemaSwitch = SchemaSwitchUiState

/** A plugin's button on the menu bar: it opens the tool panel of [pluginId] under [title]. */
data class PluginInvokeButton(val pluginId: String, val title: String, val icon: PluginIcon)
