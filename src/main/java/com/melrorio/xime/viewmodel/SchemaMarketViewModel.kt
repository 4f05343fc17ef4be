package com.melrorio.xime.viewmodel

import android.app.Application
import com.melrorio.xime.settings.MarketScheme
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.settings.MarketUpdateChecker
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaManifestManager
import com.melrorio.xime.settings.SchemeVersion
import com.melrorio.xime.ui.settings.MarketHubScreenLambda115
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The store's schema packages, as their screen reads them. */
typealias SchemaMarketUiState = MarketUiState<MarketSchemeItem>

/**
 * The store's schema packages ("schemes"): one is downloaded into its market folder and installed
 * into the Rime folder, its schemas on the schema list.
 */
class SchemaMarketViewModel(application: Application) : MarketListViewModel<MarketSchemeItem>(application, "schemes") {
    /** The download's progress goes into the list's state, as the store's screen class does it. */
    override val progressListener: (Long, Long) -> Unit = { read, total -> MarketHubScreenLambda115(this, 2)(read, total) }

    init {
        loadSchemes()
    }

    override fun readItem(json: JSONObject, appVersion: String): MarketSchemeItem {
        val scheme = MarketScheme(
            id = json.optString("id"),
            name = json.optString("name").ifEmpty { json.optString("id") },
            description = json.optString("description"),
            tags = strings(json.optJSONArray("tags")),
            dependencies = strings(json.optJSONArray("dependencies")),
            appVersion = json.optString("app_version"),
            license = json.optString("license"),
            homepage = json.optString("homepage"),
            versions = versionObjects(json).map { SchemeVersion(it.optString("kind", "zip"), it.optString("version")) },
            author = json.optString("author"),
        )
        return MarketSchemeItem(scheme, scheme.appVersion, !needsNewerApp(scheme.appVersion, appVersion))
    }

    override fun idOf(item: MarketSchemeItem): String = item.scheme.id
    override fun tagsOf(item: MarketSchemeItem): List<String> = item.scheme.tags
    override fun versionsOf(item: MarketSchemeItem): List<String> = item.scheme.versions.map { it.version }

    override fun installedVersions(): Map<String, String> = MarketUpdateChecker.installedSchemes(context)

    override suspend fun install(item: MarketSchemeItem, file: File) = withContext(Dispatchers.IO) {
        val id = item.scheme.id
        if (id.isEmpty() || id == "." || id == ".." || id.contains('/') || id.contains('\\')) throw IOException(id)
        val dir = SchemaManager.getMarketDir(context, item.scheme.id).also { it.deleteRecursively(); it.mkdirs() }
        file.copyTo(File(dir, file.name))
        val installed = SchemaManager.installFromDir(context, dir, item.scheme.id)
        if (installed.conflicts.isNotEmpty()) throw InstallConflict(installed.conflicts.flatMap { it.claimedBy }.distinct())
        if (!installed.success) throw IOException(installed.failureReason)
        val over = uninstalled
        if (over != null && over.first == item.scheme.id) {
            SchemaManager.deleteUnclaimed(context, over.second)
            uninstalled = null
        }
    }

    /** The package installed over a conflict and the files of the packages uninstalled for it, taken out once it has installed. */
    private var uninstalled: Pair<String, List<String>>? = null

    /**
     * Installs the refused package over its conflict: the packages that claim its files are
     * uninstalled, what they had and it doesn't bring going once it has installed.
     */
    fun installOverConflict() {
        val state = _uiState.value
        val item = state.items.firstOrNull { it.scheme.id == state.conflictId } ?: return
        uninstalled = item.scheme.id to state.conflictingIds.flatMap { SchemaManifestManager.removePackage(context, it) }
        clearConflict()
        download(item, state.conflictVersion)
    }

    fun loadSchemes() = load()

    fun downloadScheme(item: MarketSchemeItem, version: String?) = download(item, version)
}
