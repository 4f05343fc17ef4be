package com.melrorio.xime.plugin

import android.content.Context
import android.graphics.BitmapFactory
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.ClipboardSyncPlugin
import com.melrorio.xime.plugin.core.api.EmojiPlugin
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File

/**
 * The app's view of the running plugins by what they offer: the features (emoji keyboard, tool
 * panel, backup, clipboard sync) ask it for the enabled plugins of their kind.
 */
object ExtensionManager {
    @Volatile
    private var instances: Map<String, Any> = emptyMap()

    /** Takes the running plugins' instances as [PluginManager] publishes them. */
    fun loadPluginsFromInstances(instances: Map<String, Any>) {
        this.instances = instances
    }

    val allInstalledPlugins: List<PluginInfo>
        @JvmName("installedPlugins") get() = PluginManager.getAllInstallPlugins()

    fun getAllInstalledPlugins(): List<PluginInfo> = allInstalledPlugins

    fun getPluginById(pluginId: String): Any? = instances[pluginId]

    fun getEnabledEmojiPlugins(context: Context): List<Pair<String, EmojiPlugin>> = enabled(context)

    fun getEnabledBackupPlugins(context: Context): List<Pair<String, BackupPlugin>> = enabled(context)

    fun getEnabledClipboardSyncPlugins(context: Context): List<Pair<String, ClipboardSyncPlugin>> = enabled(context)

    /** The hosts the user authorized for [pluginId] beyond its manifest's. */
    fun getConfiguredNetworkHosts(context: Context, pluginId: String): Set<String> =
        SettingsPreferences.getPluginAuthorizedHosts(context, pluginId)

    /** The icon the plugin's package carries, or the default one. */
    fun extractPluginIcon(context: Context, pluginId: String, plugin: Any?, pluginInfo: PluginInfo?): PluginIcon {
        val info = pluginInfo ?: PluginManager.getAllInstallPlugins().firstOrNull { it.id == pluginId }
        val file = info?.icon?.let { File(info.dir, it) }?.takeIf { it.isFile } ?: return PluginIcon.Default
        return BitmapFactory.decodeFile(file.path)?.let { PluginIcon.Image(it) } ?: PluginIcon.Default
    }

    private inline fun <reified T> enabled(context: Context): List<Pair<String, T>> =
        instances.entries
            .filter { SettingsPreferences.isPluginEnabled(context, it.key) }
            .mapNotNull { (id, plugin) -> (plugin as? T)?.let { id to it } }

    fun getEnabledToolPlugins(context: Context): List<Pair<String, com.melrorio.xime.plugin.core.api.ToolPlugin>> = enabled(context)
}
