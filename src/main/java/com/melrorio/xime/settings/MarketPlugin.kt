package com.melrorio.xime.settings

/** A plugin of the extension store, as its detail page shows it. */
data class MarketPlugin(
    val id: String,
    val name: String,
    val description: String = "",
    val author: String = "",
    val tags: List<String> = emptyList(),
    val platforms: List<String> = emptyList(),
    val minHostVersion: String = "",
    /** Its category id (emoji, tool, speech_to_text, clipboard_sync, backup). */
    val pluginType: String = "",
    /** "single" or "multi": whether it is the one active plugin of its kind or one of several. */
    val activation: String = "",
    val capabilities: PluginCapabilities = PluginCapabilities(),
    val warning: String = "",
    val versions: List<PluginVersion> = emptyList(),
    /** Its own icon as text, e.g. an emoji ("" when the store gives none: its category's icon shows). */
    val icon: String = "",
)

/** A store plugin in the store's list. */
data class MarketPluginItem(
    val plugin: MarketPlugin,
)
