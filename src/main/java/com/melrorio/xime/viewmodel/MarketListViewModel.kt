package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.settings.AppUpdateChecker
import com.melrorio.xime.settings.MarketUpdateChecker
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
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
 * One kind of the store's packages: the list (those with [selectedTag] when one is chosen), the
 * tags they carry, the installed packages' versions by id, the versions picked to install (by id;
 * the newest when none), the package being downloaded, the message to show once and a refused
 * install's conflict.
 */
data class MarketUiState<T>(
    val items: List<T> = emptyList(),
    val tags: List<String> = emptyList(),
    val selectedTag: String? = null,
    val installedVersions: Map<String, String> = emptyMap(),
    val selectedVersions: Map<String, String> = emptyMap(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val downloadingId: String? = null,
    /** How much of the package being downloaded has come, 0 to 1. */
    val downloadProgress: Float = 0f,
    /** The layout the keyboard uses (the layouts' list only). */
    val appliedLayoutId: String? = null,
    val toastMessage: String? = null,
    /** A refused install: the package, its version and the installed packages that claim its files. */
    val conflictId: String? = null,
    val conflictVersion: String? = null,
    val conflictingIds: List<String> = emptyList(),
) {
    /** The package being downloaded and installed, as the layouts' list names it. */
    val installingId: String? get() = downloadingId

    /** How much of it has come, as the layouts' list names it. */
    val installProgress: Float get() = downloadProgress

    // --- the default-arguments copy that compiled-style callers name
    companion object {
        /** The progress slot, the only one the callers set: a clear bit takes the argument. */
        private const val PROGRESS_SLOT = 1 shl 3

        /**
         * `copy` as compiled code calls it with a default mask over [slots] slots: a set bit keeps
         * that field of [self]; slot 3 is [downloadProgress], every other slot is always kept.
         */
        private fun <T> copyProgress(self: MarketUiState<T>, downloadProgress: Float, mask: Int, slots: Int): MarketUiState<T> {
            val all = (1 shl slots) - 1
            require((mask or PROGRESS_SLOT) and all == all) { "copy\$default: mask $mask sets a slot other than the progress" }
            return if (mask and PROGRESS_SLOT != 0) self else self.copy(downloadProgress = downloadProgress)
        }

        /** The plugins' list's form: ten slots. */
        @Suppress("UNUSED_PARAMETER")
        fun <T> `copy$default`(
            self: MarketUiState<T>, slot0: Any?, slot1: Boolean, slot2: Any?, downloadProgress: Float, slot4: Any?,
            slot5: Any?, slot6: Any?, slot7: Any?, slot8: Any?, slot9: Any?, mask: Int,
        ): MarketUiState<T> = copyProgress(self, downloadProgress, mask, 10)

        /** The schemes' list's form: fifteen slots. */
        @Suppress("UNUSED_PARAMETER")
        fun <T> `copy$default`(
            self: MarketUiState<T>, slot0: Any?, slot1: Boolean, slot2: Any?, downloadProgress: Float, slot4: Any?,
            slot5: Any?, slot6: Any?, slot7: Any?, slot8: Any?, slot9: Any?, slot10: Any?, slot11: Any?, slot12: Any?,
            slot13: Any?, slot14: Any?, mask: Int,
        ): MarketUiState<T> = copyProgress(self, downloadProgress, mask, 15)
    }
}

/** Refuses an install whose files the installed packages [packageIds] claim with other content. */
class InstallConflict(val packageIds: List<String>) : IOException(packageIds.joinToString())

/**
 * Lists one [kind] of the extension store's packages and installs them. The store is the
 * "market_base_url" setting: its index.json lists the packages by kind (`{"schemes": [...],
 * "plugins": [...]}`, each with its id, name, tags and versions, newest first), and a package
 * version's file is <kind>/<id>/<version>.zip under the same URL.
 */
abstract class MarketListViewModel<T>(application: Application, private val kind: String) : AndroidViewModel(application) {
    protected val context: Context = application.applicationContext

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    val _uiState = MutableStateFlow(MarketUiState<T>())
    val uiState: StateFlow<MarketUiState<T>> = _uiState.asStateFlow()

    /** The item an index entry describes; [appVersion] is this app's version. */
    protected abstract fun readItem(json: JSONObject, appVersion: String): T

    /** [item]'s id, tags and versions (newest first). */
    abstract fun idOf(item: T): String
    abstract fun tagsOf(item: T): List<String>
    abstract fun versionsOf(item: T): List<String>

    /** The installed packages of this kind: id to version. */
    abstract fun installedVersions(): Map<String, String>

    /** Told the bytes read and the whole size (-1 when not known) as a package downloads. */
    protected open val progressListener: (Long, Long) -> Unit = { _, _ -> }

    private var downloadJob: Job? = null

    /** Installs the downloaded package [file] of [item]; throws when it can't. */
    protected abstract suspend fun install(item: T, file: File)

    private fun baseUrl(): String =
        SettingsPreferences.getPrefsPublic(context).getString("market_base_url", "").orEmpty().trim().trimEnd('/')

    private fun appVersion(): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    protected fun strings(array: JSONArray?): List<String> = (0 until (array?.length() ?: 0)).map { array!!.optString(it) }

    /** An index entry's versions, as {"version": ...} objects; its "version" alone when it has none. */
    protected fun versionObjects(json: JSONObject): List<JSONObject> {
        val versions = json.optJSONArray("versions")
        return (0 until (versions?.length() ?: 0)).mapNotNull { versions!!.optJSONObject(it) }
            .ifEmpty { listOf(JSONObject().put("version", json.optString("version"))) }
    }

    /** True when [required] is set and newer than this app's [appVersion]. */
    protected fun needsNewerApp(required: String, appVersion: String): Boolean =
        required.isNotEmpty() && AppUpdateChecker.isNewer(required, appVersion)

    fun load() {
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
                    val entries = index.optJSONArray(kind) ?: JSONArray()
                    (0 until entries.length()).mapNotNull { entries.optJSONObject(it) }.map { readItem(it, app) } to installedVersions()
                }
            }
            _uiState.update { state ->
                result.fold(
                    onSuccess = { (items, installed) ->
                        state.copy(items = items, tags = items.flatMap { tagsOf(it) }.distinct(), installedVersions = installed, isLoading = false)
                    },
                    onFailure = { state.copy(isLoading = false, errorMessage = it.message ?: it.javaClass.simpleName) },
                )
            }
        }
    }

    /** Reads the installed packages' versions again, as an install on another screen changes them. */
    open fun refreshInstalled() {
        viewModelScope.launch {
            val installed = withContext(Dispatchers.IO) { installedVersions() }
            _uiState.update { it.copy(installedVersions = installed) }
        }
    }

    /** Shows only the packages tagged [tag]; choosing the chosen tag again shows all. */
    fun selectTag(tag: String?) {
        _uiState.update { it.copy(selectedTag = if (tag == it.selectedTag) null else tag) }
    }

    fun latestVersion(item: T): String = versionsOf(item).firstOrNull().orEmpty()

    /** Picks [version] of package [id] to install. */
    fun selectVersion(id: String, version: String) {
        _uiState.update { it.copy(selectedVersions = it.selectedVersions + (id to version)) }
    }

    /** True when [item] is installed in an older version than the store's newest. */
    open fun hasUpdate(item: T): Boolean {
        val installed = _uiState.value.installedVersions[idOf(item)] ?: return false
        return AppUpdateChecker.isNewer(latestVersion(item), installed)
    }

    fun showToast(message: String) {
        _uiState.update { it.copy(toastMessage = message) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    /** Downloads [version] (else the one picked, else the newest) of [item] and installs it where it belongs. */
    fun download(item: T, version: String?) {
        val id = idOf(item)
        val chosen = version ?: _uiState.value.selectedVersions[id] ?: latestVersion(item)
        _uiState.update { it.copy(downloadingId = id, downloadProgress = 0f) }
        downloadJob = viewModelScope.launch {
            val result = runCatching {
                val file = File(context.cacheDir, "market/$kind/$id-$chosen.zip").apply { parentFile?.mkdirs() }
                withContext(Dispatchers.IO) {
                    client.newCall(Request.Builder().url("${baseUrl()}/$kind/$id/$chosen.zip").build()).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                        val total = response.body.contentLength()
                        file.outputStream().use { out ->
                            response.body.byteStream().use { input ->
                                val buffer = ByteArray(8192)
                                var read = 0L
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    ensureActive()
                                    out.write(buffer, 0, n)
                                    read += n
                                    progressListener(read, total)
                                }
                            }
                        }
                    }
                }
                try {
                    install(item, file)
                } finally {
                    file.delete()
                }
                // The store's tabs count the updates again, without the one just installed.
                MarketUpdateChecker.check(context)
                withContext(Dispatchers.IO) { installedVersions() }
            }
            _uiState.update { state ->
                result.fold(
                    onSuccess = { state.copy(downloadingId = null, installedVersions = it, toastMessage = tr(R.string.s_yianzhuang)) },
                    onFailure = {
                        if (it is CancellationException) state
                        else if (it is InstallConflict) state.copy(downloadingId = null, conflictId = id, conflictVersion = chosen, conflictingIds = it.packageIds)
                        else state.copy(downloadingId = null, toastMessage = tr(R.string.s_xiazaishibai, it.message ?: it.javaClass.simpleName))
                    },
                )
            }
        }
    }

    /** Stops the download under way; nothing is installed. */
    fun cancelDownload() {
        downloadJob?.cancel()
        _uiState.update { it.copy(downloadingId = null, downloadProgress = 0f) }
    }

    fun clearConflict() {
        _uiState.update { it.copy(conflictId = null, conflictVersion = null, conflictingIds = emptyList()) }
    }
}
