package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.settings.AppUpdateChecker
import com.melrorio.xime.settings.MarketScheme
import com.melrorio.xime.settings.MarketSchemeItem
import com.melrorio.xime.settings.SchemaListYaml
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaManifestManager
import com.melrorio.xime.settings.SchemeVersion
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * The store's schema packages: the list (those with [selectedTag] when one is chosen), the tags
 * they carry, the installed packages' versions, the package being downloaded and the message to
 * show once.
 */
data class SchemaMarketUiState(
    val items: List<MarketSchemeItem> = emptyList(),
    val tags: List<String> = emptyList(),
    val selectedTag: String? = null,
    val installedVersions: Map<String, String> = emptyMap(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val downloadingId: String? = null,
    val toastMessage: String? = null,
)

/**
 * Reads the store's schema packages from index.json under the "market_base_url" setting and
 * installs one: its version's package, schemes/<id>/<version>.zip under the same URL, is
 * downloaded into the package's market folder and installed into the Rime folder.
 */
class SchemaMarketViewModel(application: Application) : AndroidViewModel(application) {
    private val context: Context = application.applicationContext

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    val _uiState = MutableStateFlow(SchemaMarketUiState())
    val uiState: StateFlow<SchemaMarketUiState> = _uiState.asStateFlow()

    init {
        loadSchemes()
    }

    private fun baseUrl(): String =
        SettingsPreferences.getPrefsPublic(context).getString("market_base_url", "").orEmpty().trim().trimEnd('/')

    private fun appVersion(): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    private fun strings(array: JSONArray?): List<String> =
        (0 until (array?.length() ?: 0)).map { array!!.optString(it) }

    private fun readScheme(json: JSONObject): MarketScheme {
        val versions = json.optJSONArray("versions")
        return MarketScheme(
            id = json.optString("id"),
            name = json.optString("name", json.optString("id")),
            description = json.optString("description"),
            tags = strings(json.optJSONArray("tags")),
            dependencies = strings(json.optJSONArray("dependencies")),
            appVersion = json.optString("app_version"),
            license = json.optString("license"),
            homepage = json.optString("homepage"),
            versions = (0 until (versions?.length() ?: 0)).mapNotNull { versions!!.optJSONObject(it) }
                .map { SchemeVersion(it.optString("kind"), it.optString("version")) }
                .ifEmpty { listOf(SchemeVersion("zip", json.optString("version"))) },
        )
    }

    /** The installed packages' versions: the version the first of their schema files gives. */
    private fun installedVersions(): Map<String, String> {
        val rimeDir = SchemaManager.getRimeDir(context)
        return SchemaManifestManager.listPackages(context).associate { pkg ->
            pkg.packageId to pkg.files.filter { it.endsWith(".schema.yaml") }.map { File(rimeDir, it) }.firstOrNull { it.isFile }
                ?.let { runCatching { SchemaListYaml.readSchemaEntry(it.readText()).version }.getOrNull() }.orEmpty()
        }
    }

    fun loadSchemes() {
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val base = baseUrl()
                    if (base.isEmpty()) throw IOException("market_base_url")
                    val index = client.newCall(Request.Builder().url("$base/index.json").build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        JSONObject(response.body.string())
                    }
                    val app = appVersion()
                    val schemes = index.optJSONArray("schemes") ?: JSONArray()
                    (0 until schemes.length()).mapNotNull { schemes.optJSONObject(it) }.map(::readScheme).map { scheme ->
                        MarketSchemeItem(scheme, scheme.appVersion, scheme.appVersion.isEmpty() || !AppUpdateChecker.isNewer(scheme.appVersion, app))
                    } to installedVersions()
                }
            }
            _uiState.update { state ->
                result.fold(
                    onSuccess = { (items, installed) ->
                        state.copy(items = items, tags = items.flatMap { it.scheme.tags }.distinct(), installedVersions = installed, isLoading = false)
                    },
                    onFailure = { state.copy(isLoading = false, errorMessage = it.message ?: it.javaClass.simpleName) },
                )
            }
        }
    }

    /** Shows only the packages tagged [tag]; choosing the chosen tag again shows all. */
    fun selectTag(tag: String?) {
        _uiState.update { it.copy(selectedTag = if (tag == it.selectedTag) null else tag) }
    }

    /** The newest version the store has of [item]. */
    fun latestVersion(item: MarketSchemeItem): String = item.scheme.versions.firstOrNull()?.version.orEmpty()

    /** True when [item] is installed in an older version than the store's newest. */
    fun hasUpdate(item: MarketSchemeItem): Boolean {
        val installed = _uiState.value.installedVersions[item.scheme.id] ?: return false
        return AppUpdateChecker.isNewer(latestVersion(item), installed)
    }

    fun showToast(message: String) {
        _uiState.update { it.copy(toastMessage = message) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    /** Downloads [version] (the newest when null) of [item] and installs it into the schema list. */
    fun downloadScheme(item: MarketSchemeItem, version: String?) {
        val id = item.scheme.id
        val chosen = version ?: latestVersion(item)
        _uiState.update { it.copy(downloadingId = id) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val dir = SchemaManager.getMarketDir(context, id).also { it.deleteRecursively(); it.mkdirs() }
                    client.newCall(Request.Builder().url("${baseUrl()}/schemes/$id/$chosen.zip").build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        File(dir, "$id-$chosen.zip").outputStream().use { out -> response.body.byteStream().copyTo(out) }
                    }
                    val installed = SchemaManager.installFromDir(context, dir, id)
                    if (!installed.success) throw IOException(installed.failureReason ?: installed.conflicts.joinToString { it.fileName })
                    installedVersions()
                }
            }
            _uiState.update { state ->
                result.fold(
                    onSuccess = { state.copy(downloadingId = null, installedVersions = it, toastMessage = tr(R.string.s_yianzhuang)) },
                    onFailure = { state.copy(downloadingId = null, toastMessage = tr(R.string.s_xiazaishibai, it.message ?: it.javaClass.simpleName)) },
                )
            }
        }
    }
}
