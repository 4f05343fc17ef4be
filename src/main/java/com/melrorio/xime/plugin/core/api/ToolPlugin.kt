package com.melrorio.xime.plugin.core.api

import com.melrorio.xime.plugin.core.config.UiNode

/** A plugin that fills the keyboard's tool panel. */
interface ToolPlugin {
    /** The panel as the plugin shows it now: its fields, its result rows, and whether it still works. */
    data class PanelState(
        val fields: List<UiNode> = emptyList(),
        val items: List<PluginResultItem> = emptyList(),
        val loading: Boolean = false,
        val inputText: String? = null,
    )

    /** The panel for the text the user has typed so far; null when the plugin gives none. */
    suspend fun getPanelState(text: String): PanelState?

    /** A panel field [key] changed to [value] ("" is the main input). */
    suspend fun onPanelInput(key: String, value: String)

    /** A panel action ran, such as "generate". */
    suspend fun onPanelAction(action: String)
}
