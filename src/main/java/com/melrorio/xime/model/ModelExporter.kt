/*
 * Packs a downloaded model's files into a zip archive with a JSON manifest, then copies that
 * archive to a Uri the caller chooses. exportTo calls buildArchive on the IO dispatcher.
 * buildArchive hashes each non-empty local file, writes those files and then manifest.json into a
 * uniquely named cache file, and returns that file. exportTo then streams the file to the Uri and
 * deletes it. Both functions report failures as a Result instead of throwing, and buildArchive
 * logs the failure before returning it.
 */
package com.melrorio.xime.model

import android.content.Context
import android.net.Uri
import com.melrorio.xime.util.FileLogger
import com.ximegboard.R
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object ModelExporter {

    data class Manifest(
        val modelId: String,
        val modelName: String,
        val version: String,
        val exportedAtMs: Long,
        val source: String = "XimeGboard",
        val files: List<FileEntry>,
    )

    data class FileEntry(
        val name: String,
        val sizeBytes: Long,
        val sha256: String,
    )

    fun suggestFileName(info: ModelInfo): String {
        /**
         * Local time is formatted with the US locale so the digits stay ASCII whatever the device
         * language.
         */
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        /**
         * A missing or blank version becomes "default", so the name reads
         * XimeGboard-<id>-default-<timestamp>.zip, while the manifest stores "" in that case.
         */
        val version = info.resolvedVersion()?.version?.ifBlank { null } ?: "default"
        return "XimeGboard-${info.id}-$version-$ts.zip"
    }

    /**
     * Builds a zip archive in the app cache directory containing the model files and a
     * manifest.json. Returns the archive [File].
     */
    suspend fun buildArchive(context: Context, info: ModelInfo, exportedAtMs: Long): Result<File> =
        withContext(Dispatchers.IO) {
            runCatching {
                if (!ModelManager.isModelDownloaded(context, info)) {
                    throw IOException(context.getString(R.string.s_moxingwenjianbuzai_wufadaochu))
                }

                val modelDir = File(File(context.filesDir, "models"), info.id)
                val entries = info.files.mapNotNull { file ->
                    val local = File(modelDir, file.name)
                    // Files that are absent or zero-length on disk are skipped instead of failing
                    // the export, so the manifest lists only what is actually archived.
                    if (!local.exists() || local.length() <= 0L) return@mapNotNull null
                    FileEntry(file.name, local.length(), sha256(local))
                }
                // If every listed file was skipped there is nothing to export, so the same
                // not-present error as above is raised.
                if (entries.isEmpty()) {
                    throw IOException(context.getString(R.string.s_moxingwenjianbuzai_wufadaochu))
                }

                val manifest = Manifest(
                    modelId = info.id,
                    modelName = info.name,
                    version = info.resolvedVersion()?.version ?: "",
                    exportedAtMs = exportedAtMs,
                    files = entries,
                )

                // The nanoTime suffix keeps repeated or concurrent exports from writing into the
                // same cache file.
                val out = File(context.cacheDir, "model-export-${System.nanoTime()}.zip")
                try {
                    ZipOutputStream(out.outputStream().buffered()).use { zip ->
                        entries.forEach { entry ->
                            val local = File(modelDir, entry.name)
                            // Entries use the bare file name, so the archive is flat, with
                            // manifest.json written last beside them.
                            zip.putNextEntry(ZipEntry(entry.name))
                            local.inputStream().use { it.copyTo(zip) }
                            zip.closeEntry()
                        }
                        zip.putNextEntry(ZipEntry("manifest.json"))
                        zip.write(manifestToJson(manifest).toByteArray(Charsets.UTF_8))
                        zip.closeEntry()
                    }
                } catch (e: Exception) {
                    // A partly written archive is removed before the error reaches runCatching.
                    out.delete()
                    throw e
                }
                out
            }.onFailure { FileLogger.e("ModelExporter", "buildArchive failed: ${it.message}", it) }
        }

    suspend fun exportTo(context: Context, info: ModelInfo, uri: Uri): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                // getOrThrow rethrows buildArchive's failure so that the outer runCatching returns
                // it; buildArchive has already logged it.
                val archive = buildArchive(context, info, System.currentTimeMillis()).getOrThrow()
                try {
                    val output = context.contentResolver.openOutputStream(uri)
                        ?: throw IOException("Cannot open output stream")
                    output.use { target -> archive.inputStream().use { it.copyTo(target) } }
                } finally {
                    // The cache copy is deleted whether or not the copy to the Uri succeeded.
                    archive.delete()
                }
                Unit
            }
        }

    internal fun manifestToJson(manifest: Manifest): String {
        val filesArr = JSONArray()
        manifest.files.forEach { entry ->
            filesArr.put(
                JSONObject()
                    .put("name", entry.name)
                    .put("size_bytes", entry.sizeBytes)
                    .put("sha256", entry.sha256)
            )
        }
        // Source is always written as the literal XimeGboard, and toString(2) pretty-prints the
        // JSON with two-space indentation.
        return JSONObject()
            .put("format_version", 1)
            .put("model_id", manifest.modelId)
            .put("model_name", manifest.modelName)
            .put("version", manifest.version)
            .put("exported_at_ms", manifest.exportedAtMs)
            .put("source", "XimeGboard")
            .put("files", filesArr)
            .toString(2)
    }

    internal fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 at end of stream, and reading in 64 KiB chunks keeps large model
                // files from being loaded whole.
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        val bytes = digest.digest()
        // Each byte becomes two lowercase hex digits, which gives a 64-character string for the
        // 32-byte digest.
        return bytes.joinToString("") { String.format("%02x", it) }
    }
}
