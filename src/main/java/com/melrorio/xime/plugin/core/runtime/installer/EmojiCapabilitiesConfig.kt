/*
 * Serializable emoji-panel capabilities; absent fields decode as search unsupported and null
 * column count and item height.
 */
package com.melrorio.xime.plugin.core.runtime.installer

import kotlinx.serialization.Serializable

@Serializable
data class EmojiCapabilitiesConfig(
    val supportsSearch: Boolean = false,
    val columns: Int? = null,
    val itemHeightDp: Int? = null,
)
