package com.melrorio.xime.settings

import kotlinx.serialization.Serializable

/** One mirror a plugin version can be downloaded from. */
@Serializable
data class PluginDownloadUrl(
    val name: String = "",
    val url: String = "",
)
