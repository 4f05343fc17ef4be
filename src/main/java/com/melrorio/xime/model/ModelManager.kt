package com.melrorio.xime.model

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream
import org.json.JSONObject

/** Where models live on the device (files/models/<id>) and whether one is complete there. */
object ModelManager {

    fun getModelDir(context: Context, modelId: String): File = File(File(context.filesDir, "models"), modelId)

    /** True when every file of [info] is in its folder and not empty. */
    fun isModelDownloaded(context: Context, info: ModelInfo): Boolean {
        val dir = getModelDir(context, info.id)
        return info.files.isNotEmpty() && info.files.all { File(dir, it.name).let { f -> f.isFile && f.length() > 0 } }
    }

    // --- the engine's start finds the handwriting model here
    /** Moves the files of [modelId] out of files/<id>, where earlier versions kept them, into its folder; files already there stay. */
    fun migrateLegacyForModel(context: Context, modelId: String) {
        val legacy = File(context.filesDir, modelId)
        if (!legacy.isDirectory) return
        val dir = getModelDir(context, modelId).apply { mkdirs() }
        legacy.listFiles()?.forEach { file ->
            val target = File(dir, file.name)
            if (!target.exists()) file.renameTo(target)
        }
        if (legacy.list().isNullOrEmpty()) legacy.delete()
    }

    // --- installed models: what the model screens list, import and delete

    /** The handwriting model the keyboard runs; every other model predicts words. */
    private const val HANDWRITING_MODEL_ID = "ochwpro"

    private val installed = ConcurrentHashMap<String, ModelInfo>()

    /** The installed model [modelId] as last read by [loadInstalledModels] or [importModel]. */
    fun getModel(modelId: String): ModelInfo? = installed[modelId]

    /**
     * Reads the models under files/models: each folder that holds a manifest.json (written by an
     * import, in the export format of [ModelExporter]) is one model, listed by name.
     */
    fun loadInstalledModels(context: Context): List<ModelInfo> {
        val folders = File(context.filesDir, "models").listFiles().orEmpty()
        val models = folders.mapNotNull { dir -> File(dir, "manifest.json").takeIf { it.isFile }?.let { readManifest(it.readText()) } }
        installed.keys.retainAll(models.map { it.id }.toSet())
        models.forEach { installed[it.id] = it }
        return models.sortedBy { it.name }
    }

    /** Bytes the files of [modelId] take on disk. */
    fun diskSize(context: Context, modelId: String): Long =
        getModelDir(context, modelId).listFiles().orEmpty().filter { it.isFile }.sumOf { it.length() }

    /**
     * Installs a model archive (a zip with manifest.json and the files it lists, as [ModelExporter]
     * writes it): every listed file must be there with its size and SHA-256, or nothing is
     * installed. A model with the same id is replaced.
     */
    fun importModel(context: Context, uri: Uri): ModelInfo {
        val staging = File(context.cacheDir, "model-import-${System.nanoTime()}").apply { mkdirs() }
        try {
            var manifestText: String? = null
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
            ZipInputStream(input.buffered()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val name = File(entry.name.replace('\\', '/')).name
                    if (entry.isDirectory || name.isEmpty()) continue
                    if (name == "manifest.json") manifestText = zip.readBytes().toString(Charsets.UTF_8)
                    else File(staging, name).outputStream().use { zip.copyTo(it) }
                }
            }
            val manifest = JSONObject(manifestText ?: throw IOException("manifest.json missing"))
            val files = manifest.getJSONArray("files")
            for (i in 0 until files.length()) {
                val entry = files.getJSONObject(i)
                val file = File(staging, File(entry.getString("name")).name)
                if (!file.isFile || file.length() != entry.getLong("size_bytes") || ModelExporter.sha256(file) != entry.getString("sha256")) {
                    throw IOException("${entry.getString("name")} is missing or damaged")
                }
            }
            val info = readManifest(manifestText!!)
            if (info.id.isEmpty() || info.id == "." || info.id == ".." || info.id.contains('/') || info.id.contains('\\')) {
                throw IOException("Invalid model id ${info.id}")
            }
            File(staging, "manifest.json").writeText(manifestText!!)
            val dir = getModelDir(context, info.id)
            dir.deleteRecursively()
            dir.parentFile?.mkdirs()
            if (!staging.renameTo(dir)) {
                staging.copyRecursively(dir, overwrite = true)
            }
            installed[info.id] = info
            return info
        } finally {
            staging.deleteRecursively()
        }
    }

    /** Removes model [modelId] and its files; false when it was not installed. */
    fun deleteModel(context: Context, modelId: String): Boolean {
        installed.remove(modelId)
        val dir = getModelDir(context, modelId)
        return dir.exists() && dir.deleteRecursively() && !dir.exists()
    }

    private fun readManifest(text: String): ModelInfo {
        val manifest = JSONObject(text)
        val id = manifest.getString("model_id")
        val files = manifest.getJSONArray("files")
        val modelFiles = (0 until files.length()).map { ModelFile(files.getJSONObject(it).getString("name"), "") }
        val version = manifest.optString("version")
        return ModelInfo(
            id = id,
            name = manifest.optString("model_name").ifBlank { id },
            category = if (id == HANDWRITING_MODEL_ID) ModelCategory.HANDWRITING else ModelCategory.PREDICTION,
            files = modelFiles,
            versions = if (version.isBlank()) emptyList() else listOf(ModelVersion(version, modelFiles)),
            version = version.ifBlank { null },
        )
    }
}
