package com.melrorio.xime.plugin.core.runtime.installer

import kotlinx.serialization.Serializable

/**
 * A missing protocols field decodes to an empty list, not an error.
 */
@Serializable
data class BackupCapabilitiesConfig(
    val protocols: List<String> = emptyList(),
)
