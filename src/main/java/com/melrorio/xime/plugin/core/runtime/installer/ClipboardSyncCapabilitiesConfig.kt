/*
 * Serializable clipboard-sync capabilities; missing fields decode to an empty protocol list and no
 * attachments.
 */
package com.melrorio.xime.plugin.core.runtime.installer

import kotlinx.serialization.Serializable

@Serializable
data class ClipboardSyncCapabilitiesConfig(
    val protocols: List<String> = emptyList(),
    val attachments: Boolean = false,
)
