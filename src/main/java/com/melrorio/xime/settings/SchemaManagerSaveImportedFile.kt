package com.melrorio.xime.settings

import android.content.Context
import com.melrorio.xime.rime.RimeConfigHelper
import com.melrorio.xime.util.FileLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Save a SAF input stream into the appropriate rime subdirectory.
 * Handles 4 paths:
 * - Font files → rime/fonts/ (untracked, no conflict check)
 * - Image files → rime/themes/ (untracked, no conflict check)
 * - Archive → getMarketDir(packageName)/ (NOT installed yet)
 * - Other files → rime/; tracked files go through a manifest:
 *     1. Stream to temp file + hash
 *     2. Check for conflicts with files claimed by other manifests
 *     3. Copy to final location and create a manifest
 * Returns an [SchemaManager.ImportResult] with the conflicts, if any, and the success status.
 */
internal suspend fun saveImportedFile(
    context: Context,
    inputStream: InputStream,
    displayName: String,
    packageName: String = "",
    autoEnable: Boolean = true
): SchemaManager.ImportResult {
    val safeName = SchemaManager.sanitizeDisplayName(displayName)

    // Extension checks ignore case, so "Font.TTF" also lands in fonts/. Any existing file with the
    // same name is overwritten, and the file is not checked against manifests.
    if (safeName.endsWith(".ttf", true) || safeName.endsWith(".otf", true) || safeName.endsWith(".woff", true) || safeName.endsWith(".woff2", true)) {
        val fontsDir = File(SchemaManager.getRimeDir(context), "fonts")
        return try {
            fontsDir.mkdirs()
            val outputFile = File(fontsDir, safeName)
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            FileLogger.i("SchemaManager", "Imported $safeName -> rime/fonts/")
            SchemaManager.ImportResult(rowid = 6, success = true)
        } catch (e: Exception) {
            FileLogger.e("SchemaManager", "Failed to import font $safeName", e)
            SchemaManager.ImportResult(rowid = 6, success = false)
        }
    }

    if (safeName.endsWith(".jpg", true) || safeName.endsWith(".jpeg", true) || safeName.endsWith(".png", true)) {
        val themesDir = File(SchemaManager.getRimeDir(context), "themes")
        return try {
            themesDir.mkdirs()
            val outputFile = File(themesDir, safeName)
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            FileLogger.i("SchemaManager", "Imported $safeName -> rime/themes/")
            SchemaManager.ImportResult(rowid = 6, success = true)
        } catch (e: Exception) {
            FileLogger.e("SchemaManager", "Failed to import image $safeName", e)
            SchemaManager.ImportResult(rowid = 6, success = false)
        }
    }

    if (SchemaManager.isArchive(safeName)) {
        val safePkg = SchemaManager.sanitizePackageName(packageName)
        // With no usable package name, a timestamp-based directory name is used, for example
        // "import_20240101_120000".
        val actualPkg = if (safePkg.isEmpty()) {
            "import_" + java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(java.util.Date())
        } else {
            var candidate = safePkg
            var suffix = 2
            // This tries safePkg, then safePkg_2, and so on up to safePkg_999. It stops at the
            // first name whose market directory does not exist yet. Once the suffix reaches 1000
            // it gives up and keeps the last candidate.
            while (SchemaManager.getMarketDir(context, candidate).exists() && suffix < 1000) {
                candidate = "${safePkg}_$suffix"
                suffix++
            }
            candidate
        }
        // Archive is NOT installed here — it's only saved to disk.
        val marketDir = SchemaManager.getMarketDir(context, actualPkg)
        try {
            marketDir.mkdirs()
            val outputFile = File(marketDir, safeName)
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            FileLogger.i("SchemaManager", "Imported $safeName -> $actualPkg (not installed yet)")
            return SchemaManager.ImportResult(rowid = 6, success = true)
        } catch (e: Exception) {
            FileLogger.e("SchemaManager", "Failed to import archive $safeName", e)
            try {
                // This removes the package directory so a partly copied archive is not left
                // behind. A failed cleanup is ignored so the failure result is still returned.
                if (marketDir.exists()) marketDir.deleteRecursively()
            } catch (_: Exception) {}
            return SchemaManager.ImportResult(rowid = 6, success = false)
        }
    }

    val rimeDir = SchemaManager.getRimeDir(context)
    return try {
        rimeDir.mkdirs()
        // Only files that pass every check here get a conflict check and a manifest. All other
        // files are written straight into rime/.
        val tracked = !SchemaManager.isProtectedImportName(safeName) &&
            !safeName.startsWith(".manifests") &&
            !SchemaManifestManager.isProtectedSystemFile(safeName) &&
            !SchemaManifestManager.isUserDataFile(safeName) &&
            !safeName.contains("..")

        var tempFile: File? = null
        if (tracked) {
            // Stream to a temp file, hash it and check for conflicts
            tempFile = File.createTempFile("import_stage_", ".tmp", context.cacheDir)
            try {
            inputStream.use { input ->
                FileOutputStream(tempFile).use { output -> input.copyTo(output) }
            }

            // If no hash is produced, the conflict check is skipped and the file is still imported
            // as tracked.
            val hash = SchemaManager.fileSha256(tempFile)
            if (hash != null) {
                val manifestFileName = safeName.replace('/', '_')
                val conflicts = withContext(Dispatchers.IO) {
                    SchemaManifestManager.checkConflicts(context, manifestFileName, listOf(safeName), mapOf(safeName to hash))
                }
                if (conflicts.isNotEmpty()) {
                    val allClaimers = mutableListOf<String>()
                    conflicts.forEach { allClaimers.addAll(it.claimedBy) }
                    FileLogger.w("SchemaManager", "Import rejected, $safeName conflicts with: $allClaimers")
                    // This return comes before the inner try, so its finally never runs. The
                    // staged copy has to be deleted here.
                    tempFile.delete()
                    return SchemaManager.ImportResult(rowid = 2, success = false, conflicts = conflicts)
                }
            }
            } catch (e: Exception) {
                tempFile?.delete()
                throw e
            }
        }

        // The staged temp file is deleted whether the final copy succeeds or fails. Any exception
        // still reaches the outer catch.
        try {
            val outputFile = File(rimeDir, safeName)
            // Tracked imports copy from the staged temp file, the others straight from the input
            (if (tempFile != null) FileInputStream(tempFile) else inputStream).use { st ->
                FileOutputStream(outputFile).use { output ->
                    st.copyTo(output)
                }
            }

            // The suffix match is case-sensitive. For example, "luna.schema.yaml" enables schema
            // "luna", and it is added only if it is not already listed.
            if (autoEnable && safeName.endsWith(".schema.yaml")) {
                val schemaId = safeName.removeSuffix(".schema.yaml")
                val current = SchemaManager.getEnabledSchemas(context).toMutableList()
                if (schemaId !in current) {
                    current.add(schemaId)
                    SchemaManager.setEnabledSchemas(context, current)
                }
                // Switched on without compiled files, or written over the compiled ones of a copy already on: the engine's next start deploys it, as after an install.
                RimeConfigHelper.deployInstalledSchema(context)
            }
            // A dictionary written over the one a schema on the list was compiled with, or a schema's patch: deployed anew too, as a schema imported.
            if (safeName.endsWith(".dict.yaml") || safeName.endsWith(".custom.yaml")) RimeConfigHelper.deployInstalledSchema(context)

            // Create manifest entry for tracked imports
            if (tracked) {
                val manifestFileName = safeName.replace('/', '_')
                // The manifest is written only after the file is in place, so a failed copy leaves
                // no manifest claiming it.
                withContext(Dispatchers.IO) {
                    SchemaManifestManager.createManifest(context, listOf(safeName), manifestFileName, safeName, claimDirs = emptyList())
                }
            }

            FileLogger.i("SchemaManager", "Imported $safeName -> rime/ (direct${if (tracked) ", tracked" else ""})")
            SchemaManager.ImportResult(rowid = 4, success = true)
        } finally {
            tempFile?.delete()
        }
    } catch (e: Exception) {
        FileLogger.e("SchemaManager", "Failed to import $safeName directly", e)
        SchemaManager.ImportResult(rowid = 6, success = false)
    }
}
