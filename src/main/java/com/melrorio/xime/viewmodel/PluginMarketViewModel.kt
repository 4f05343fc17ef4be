package com.melrorio.xime.viewmodel

import android.app.Application
import com.melrorio.xime.plugin.core.model.PluginSource
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.settings.MarketPluginItem
import com.melrorio.xime.settings.PluginVersion
import com.melrorio.xime.ui.settings.MarketHubScreenLambda117
import java.io.File
import kotlinx.coroutines.flow.update
import org.json.JSONObject

/** The store's plugins, as their screen reads them. */
typealias PluginMarketUiState = MarketUiState<MarketPluginItem>

/** The store's plugins ("plugins"): one is installed into the plugin list. */
class PluginMarketViewModel(application: Application) : MarketListViewModel<MarketPluginItem>(application, "plugins") {
    /** The download's progress goes into the list's state, as the store's screen class does it. */
    override val progressListener: (Long, Long) -> Unit = { read, total -> MarketHubScreenLambda117(this, 2)(read, total) }

    init {
        load()
    }

    override fun readItem(json: JSONObject, appVersion: String): MarketPluginItem = MarketPluginItem(
        MarketPlugin(
            id = json.optString("id"),
            name = json.optString("name").ifEmpty { json.optString("id") },
            description = json.optString("description"),
            author = json.optString("author"),
            tags = strings(json.optJSONArray("tags")),
            minHostVersion = json.optString("min_host_version"),
            pluginType = json.optString("category"),
            versions = versionObjects(json).map { PluginVersion(it.optString("version")) },
            icon = json.optString("icon"),
        ),
    )

    override fun idOf(item: MarketPluginItem): String = item.plugin.id
    override fun tagsOf(item: MarketPluginItem): List<String> = item.plugin.tags
    override fun versionsOf(item: MarketPluginItem): List<String> = item.plugin.versions.map { it.version }

    override fun installedVersions(): Map<String, String> =
        PluginManager.getAllInstallPlugins().associate { it.id to it.versionName }

    override suspend fun install(item: MarketPluginItem, file: File) {
        PluginManager.installPlugin(file, PluginSource.MARKET).getOrThrow()
    }

    /** Reads the store's plugin index again, showing the plugins tagged [tag] (all of them when null). */
    fun refreshMarket(tag: String?) {
        _uiState.update { it.copy(selectedTag = tag) }
        load()
    }

    /** Downloads and installs [version] of the store's plugin [pluginId]. */
    fun downloadPlugin(pluginId: String, version: String?) {
        _uiState.value.items.firstOrNull { it.plugin.id == pluginId }?.let { download(it, version) }
    }
}
