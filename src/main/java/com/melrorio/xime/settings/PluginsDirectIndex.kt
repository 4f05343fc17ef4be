/*
 * The top-level plugin index: its snake_case JSON keys map to camelCase fields, wrapping a list of
 * PluginVersion entries.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PluginsDirectIndex(
    @SerialName("index_version")
    val indexVersion: Int = 1,
    @SerialName("updated_at")
    val updatedAt: String = "",
    val plugins: List<PluginVersion> = emptyList(),
)
