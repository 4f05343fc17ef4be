package com.melrorio.xime.plugin.core.api

/**
 * One entry a plugin returns (an emoji, a tool panel row): [label] is shown, [value] is what a
 * pick commits (the label when null), [imageUrl] marks an image entry.
 */
data class PluginResultItem(
    val label: String,
    val value: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
)
