package com.melrorio.xime.settings

import android.content.Context
import com.melrorio.xime.model.ModelManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Counts the installed packages the extension store has newer versions of. The store's index is
 * `index.json` under the "market_base_url" setting: `{"schemes": [{"id", "version"}], "plugins":
 * [...], "models": [...], "layouts": [...]}`. Installed versions are the schema packages' schema files'
 * `version` (Rime folder), the plugins' manifests (files/plugins/<id>), the models' manifests
 * (files/models/<id>) and the layouts' version files (files/layouts/<id>/version); of the layouts,
 * the one in use alone counts, whenever the store's version differs.
 */
object MarketUpdateChecker {

    /** How many updates the store has, by kind. */
    data class Summary(
        val schemeUpdates: Int = 0,
        val modelUpdates: Int = 0,
        val pluginUpdates: Int = 0,
        val layoutUpdates: Int = 0,
    )

    /** The last check's counts, which the settings list and the store's tabs show. */
    val summary = MutableStateFlow(Summary())

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Reads the store's index and counts the updates; a failure when no store is set or it can't be read. */
    suspend fun check(context: Context): Result<Summary> = withContext(Dispatchers.IO) {
        runCatching {
            val base = SettingsPreferences.getPrefsPublic(context).getString("market_base_url", "").orEmpty().trim()
            if (base.isEmpty()) throw IllegalStateException("no store set")
            val appliedLayout = SettingsPreferences.getPrefsPublic(context).getString("applied_layout_id", null)
            val request = Request.Builder().url(base.trimEnd('/') + "/index.json").build()
            val index = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                JSONObject(response.body.string())
            }
            Summary(
                schemeUpdates = updates(index, "schemes", installedSchemes(context)),
                modelUpdates = updates(index, "models", installedModels(context)),
                pluginUpdates = updates(index, "plugins", installedPlugins(context)),
                layoutUpdates = updates(index, "layouts", installedLayouts(context).filterKeys { it == appliedLayout }, ::layoutChanged),
            ).also { summary.value = it }
        }
    }

    private fun updates(index: JSONObject, kind: String, installed: Map<String, String>, newer: (String, String) -> Boolean = AppUpdateChecker::isNewer): Int {
        val items = index.optJSONArray(kind) ?: return 0
        return (0 until items.length()).count { i ->
            val item = items.optJSONObject(i) ?: return@count false
            val current = installed[item.optString("id")] ?: return@count false
            newer(item.optString("version"), current)
        }
    }

    /**
     * Whether the store's [current] version of a layout is an update of the one [installed]: the
     * first commit's layouts tab marks it whenever they differ (the layout in use alone).
     */
    fun layoutChanged(current: String, installed: String?): Boolean =
        installed != null && current.isNotBlank() && installed != current

    /**
     * The installed schema packages (the store's ids): id to the version the first of their schema
     * files gives; a schema no package holds (a shipped one) stands under its schema id.
     */
    fun installedSchemes(context: Context): Map<String, String> {
        val rimeDir = SchemaManager.getRimeDir(context)
        val packages = SchemaManifestManager.listPackages(context)
        val packaged = packages.flatMap { it.files }.toSet()
        val loose = SchemaManager.listSchemas(context).filter { "${it.schemaId}.schema.yaml" !in packaged }.associate { it.schemaId to it.version }
        return loose + packages.associate { pkg ->
            pkg.packageId to pkg.files.filter { it.endsWith(".schema.yaml") }.map { File(rimeDir, it) }.firstOrNull { it.isFile }
                ?.let { runCatching { SchemaListYaml.readSchemaEntry(it.readText()).version }.getOrNull() }.orEmpty()
        }
    }

    private fun installedPlugins(context: Context): Map<String, String> =
        File(context.filesDir, "plugins").listFiles().orEmpty().mapNotNull { dir ->
            runCatching { JSONObject(File(dir, "manifest.json").readText()) }.getOrNull()
                ?.let { it.optString("id", dir.name) to it.optString("version") }
        }.toMap()

    /** The installed models with every file there (a model missing one is downloaded again): id to the version their manifest gives. */
    fun installedModels(context: Context): Map<String, String> =
        ModelManager.loadInstalledModels(context).filter { ModelManager.isModelDownloaded(context, it) }.associate { it.id to it.version.orEmpty() }

    /** The installed keyboard layouts (files/layouts/<id>): id to the version its folder records. */
    fun installedLayouts(context: Context): Map<String, String> =
        File(context.filesDir, "layouts").listFiles().orEmpty().mapNotNull { dir ->
            File(dir, "version").takeIf { it.isFile }?.let { dir.name to it.readText().trim() }
        }.toMap()
}
