/*
 * One plugin release entry decoded from JSON, with empty defaults for absent keys.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PluginVersion(
    val version: String = "",
    val date: String = "",
    val changelog: String = "",
    @SerialName("downloadUrl")
    val downloadUrls: List<PluginDownloadUrl> = emptyList(),
    val size: String = "",
    val sha256: String = "",
)
