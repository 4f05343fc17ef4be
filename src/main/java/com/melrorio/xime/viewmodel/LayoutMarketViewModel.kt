package com.melrorio.xime.viewmodel

import android.app.Application
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.LayoutVersion
import com.melrorio.xime.settings.MarketLayout
import com.melrorio.xime.settings.MarketLayoutItem
import com.melrorio.xime.settings.MarketUpdateChecker
import com.melrorio.xime.settings.PackageArchive
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.settings.LayoutDetailEmptyLambda
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The store's keyboard layouts, as their screens read them. */
typealias LayoutMarketUiState = MarketUiState<MarketLayoutItem>

/**
 * The store's keyboard layouts ("layouts"): a layout package holds a key config, keys.yaml. One
 * is installed into files/layouts/<id> and applied: its keys.yaml becomes the keyboard's (the
 * Rime folder's), which the keyboards read again at once.
 */
class LayoutMarketViewModel(application: Application) : MarketListViewModel<MarketLayoutItem>(application, "layouts") {
    /** Each request of the detail to close; the detail screen goes back when it grows. */
    val closeDetailRequests = MutableStateFlow(0)

    override val progressListener: (Long, Long) -> Unit = LayoutDetailEmptyLambda(this)

    private var lastInstall: Pair<MarketLayoutItem, String?>? = null

    init {
        _uiState.update { it.copy(appliedLayoutId = appliedId()) }
        load()
    }

    private fun layoutsDir(): File = File(context.filesDir, "layouts")

    private fun appliedId(): String? = SettingsPreferences.getPrefsPublic(context).getString(APPLIED_KEY, null)

    override fun readItem(json: JSONObject, appVersion: String): MarketLayoutItem {
        val layout = MarketLayout(
            id = json.optString("id"),
            name = json.optString("name"),
            author = json.optString("author"),
            description = json.optString("description"),
            tags = strings(json.optJSONArray("tags")),
            requiresSchemes = strings(json.optJSONArray("requires_schemes")),
            license = json.optString("license"),
            repo = json.optString("repo"),
            versions = versionObjects(json).map { LayoutVersion(it.optString("version"), it.optString("date")) },
            screenshots = strings(json.optJSONArray("screenshots")),
        )
        return MarketLayoutItem(layout, installedVersions()[layout.id], schemeReady(layout))
    }

    /** True when the schemas [layout] is made for are all in the Rime folder. */
    private fun schemeReady(layout: MarketLayout): Boolean {
        val schemas = SchemaManager.getRimeDir(context)
        return layout.requiresSchemes.all { File(schemas, "$it.schema.yaml").isFile }
    }

    /**
     * Reads again what is installed, which layout the keyboard uses (the detail may have applied
     * one) and whether each layout's schemas are there (the schemes' tab may have installed them).
     */
    override fun refreshInstalled() {
        super.refreshInstalled()
        _uiState.update { state -> state.copy(appliedLayoutId = appliedId(), items = state.items.map { it.copy(schemeReady = schemeReady(it.layout)) }) }
    }

    override fun idOf(item: MarketLayoutItem): String = item.layout.id
    override fun tagsOf(item: MarketLayoutItem): List<String> = item.layout.tags
    override fun versionsOf(item: MarketLayoutItem): List<String> = item.layout.versions.map { it.version }

    override fun installedVersions(): Map<String, String> = MarketUpdateChecker.installedLayouts(context)

    /** The layout in use alone has an update: the store's current version is not the one installed. */
    override fun hasUpdate(item: MarketLayoutItem): Boolean =
        _uiState.value.appliedLayoutId == item.layout.id && MarketUpdateChecker.layoutChanged(item.layout.currentVersion, _uiState.value.installedVersions[item.layout.id])

    override suspend fun install(item: MarketLayoutItem, file: File) = withContext(Dispatchers.IO) {
        val id = item.layout.id
        if (id.isEmpty() || id == "." || id == ".." || id.contains('/') || id.contains('\\')) throw IOException(id)
        val unpacked = File(context.cacheDir, "market/layouts/$id").also { it.deleteRecursively(); it.mkdirs() }
        try {
            PackageArchive.unpack(file, unpacked)
            val keys = unpacked.walkTopDown().firstOrNull { it.isFile && it.name == KEYS_FILE } ?: throw IOException(KEYS_FILE)
            val dir = File(layoutsDir(), id).also { it.deleteRecursively(); it.mkdirs() }
            keys.copyTo(File(dir, KEYS_FILE))
            File(dir, VERSION_FILE).writeText(file.name.removePrefix("$id-").removeSuffix(".zip"))
            keys.copyTo(File(SchemaManager.getRimeDir(context), KEYS_FILE), overwrite = true)
        } finally {
            unpacked.deleteRecursively()
        }
        SettingsPreferences.getPrefsPublic(context).edit().putString(APPLIED_KEY, id).apply()
        KeysConfigHelper.loadConfig(context)
        _uiState.update { it.copy(appliedLayoutId = id) }
    }

    /** Downloads [version] of [item] (else the one picked, else the newest), installs it and makes it the keyboard's. */
    fun applyLayout(item: MarketLayoutItem, version: String?) {
        lastInstall = item to version
        download(item, version)
    }

    fun install(item: MarketLayoutItem, version: String?) = applyLayout(item, version)

    /** Runs the last install again. */
    fun retry() {
        lastInstall?.let { (item, version) -> applyLayout(item, version) }
    }

    fun reload() = load()

    fun cancelInstall() = cancelDownload()

    fun onLayoutVersionSelected(layout: MarketLayout, version: String) = selectVersion(layout.id, version)

    fun closeDetail() {
        closeDetailRequests.value++
    }

    private companion object {
        const val KEYS_FILE = "keys.yaml"
        const val VERSION_FILE = "version"
        const val APPLIED_KEY = "applied_layout_id"
    }
}
