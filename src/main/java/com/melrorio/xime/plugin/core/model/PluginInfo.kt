package com.melrorio.xime.plugin.core.model

import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.plugin.core.runtime.installer.BackupCapabilitiesConfig
import com.melrorio.xime.plugin.core.runtime.installer.ClipboardSyncCapabilitiesConfig
import com.melrorio.xime.plugin.core.runtime.installer.EmojiCapabilitiesConfig
import com.melrorio.xime.settings.PluginCapabilities
import java.io.File

/**
 * An installed plugin as its package's manifest.json describes it; [dir] is the folder the
 * package was unpacked into.
 */
data class PluginInfo(
    val id: String,
    val name: String,
    val versionName: String,
    val versionCode: Int,
    val author: String,
    val description: String,
    val category: PluginCategory,
    val entry: String,
    val icon: String?,
    val declaredHosts: List<String>,
    val allowCustomHosts: Boolean,
    val configSchema: List<UiNode>,
    val capabilities: Capabilities?,
    val source: PluginSource,
    val trustLevel: TrustLevel,
    val dir: File,
) {
    /** The category-specific sections of the manifest; each is null when the manifest has none. */
    data class Capabilities(
        val emoji: EmojiCapabilitiesConfig? = null,
        val backup: BackupCapabilitiesConfig? = null,
        val clipboardSync: ClipboardSyncCapabilitiesConfig? = null,
        val panel: PluginCapabilities? = null,
    )
}
