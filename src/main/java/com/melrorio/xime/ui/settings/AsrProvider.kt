/*
 * Holds one provider entry: its identity, text, optional plugin icon, configured and active flags,
 * and a feature list. hashCode folds the fields with multiplier 31 and an extra constant slot.
 * toString also prints a fixed icon=null entry.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.plugin.core.api.PluginIcon

data class AsrProvider(
    val id: String,
    val name: String,
    val description: String,
    val pluginIcon: PluginIcon? = null,
    val isConfigured: Boolean,
    val isActive: Boolean,
    val features: List<String>
) {
    /**
     * The data class still generates equals over the constructor fields; the extra slot only adds
     * a constant factor, so equal objects keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + description.hashCode()
        // Slot of the icon, which is always null
        result = result * 31
        // A null pluginIcon adds 0 to the hash.
        result = result * 31 + (pluginIcon?.hashCode() ?: 0)
        result = result * 31 + isConfigured.hashCode()
        result = result * 31 + isActive.hashCode()
        result = result * 31 + features.hashCode()
        return result
    }

    override fun toString(): String =
        "AsrProvider(id=$id, name=$name, description=$description, icon=null, pluginIcon=$pluginIcon, " +
            "isConfigured=$isConfigured, isActive=$isActive, features=$features)"
}
