package com.melrorio.xime.settings

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Which installed package owns which file of the Rime folder. Each package has a manifest
 * files/.manifests/<name>.json: {"packageId", "displayName", "files": {file: sha256},
 * "claimDirs": [...]}; files/.registry.json lists the installed packages
 * ({"packages": {packageId: {"displayName", "installedAt"}}}).
 */
object SchemaManifestManager {

    /** An installed package as the registry and its manifest describe it. */
    data class MarketPackageInfo(
        val packageId: String,
        val displayName: String,
        val files: List<String>,
        val installedAt: Long,
    )

    private val SYSTEM_FILES = setOf(
        "default.yaml", "default.custom.yaml", "installation.yaml", "user.yaml",
        "symbols.yaml", "key_bindings.yaml", "punctuation.yaml",
    )

    fun manifestsDir(context: Context): File = File(context.filesDir, ".manifests")

    fun registryFile(context: Context): File = File(context.filesDir, ".registry.json")

    /** Files the engine and the app own: never claimed by a package. */
    fun isProtectedSystemFile(fileName: String): Boolean =
        fileName in SYSTEM_FILES || fileName.startsWith("build/")

    /** The user's own data: user dictionaries, sync folders and custom patches are kept on updates. */
    fun isUserDataFile(fileName: String): Boolean =
        fileName.contains(".userdb") || fileName.endsWith(".custom.yaml") ||
            fileName.startsWith("sync/") || fileName == "user.yaml" || fileName == "installation.yaml"

    private fun readJson(file: File): JSONObject? =
        if (!file.isFile) null else runCatching { JSONObject(file.readText()) }.getOrNull()

    private fun manifestFiles(json: JSONObject): Map<String, String> {
        val files = json.optJSONObject("files") ?: return emptyMap()
        return files.keys().asSequence().associateWith { files.optString(it) }
    }

    /**
     * Files of [files] that another manifest than [manifestName] claims while the file in the Rime
     * folder differs from [newHashes]; an identical file is shared without conflict.
     */
    fun checkConflicts(
        context: Context,
        manifestName: String,
        files: List<String>,
        newHashes: Map<String, String>,
    ): List<UpgradeConflict> {
        val rimeDir = SchemaManager.getRimeDir(context)
        val others = manifestsDir(context).listFiles { f -> f.isFile && f.name.endsWith(".json") }.orEmpty()
            .filter { it.name != "$manifestName.json" }
            .mapNotNull { file -> readJson(file)?.let { json -> (json.optString("packageId").ifEmpty { file.nameWithoutExtension }) to manifestFiles(json) } }
        return files.mapNotNull { fileName ->
            val claimers = others.filter { (_, owned) -> fileName in owned }.map { it.first }
            if (claimers.isEmpty()) return@mapNotNull null
            val existing = File(rimeDir, fileName)
            val existingHash = if (existing.isFile) SchemaManager.fileSha256(existing) else null
            if (existingHash != null && existingHash == newHashes[fileName]) null else UpgradeConflict(fileName, claimers)
        }
    }

    /**
     * Records that [manifestName] owns [files] (hashed as they are now in the Rime folder) and
     * registers the package under [displayName].
     */
    fun createManifest(
        context: Context,
        files: List<String>,
        manifestName: String,
        displayName: String,
        claimDirs: List<String>,
    ) {
        val rimeDir = SchemaManager.getRimeDir(context)
        val hashes = JSONObject()
        for (name in files) {
            val file = File(rimeDir, name)
            if (file.isFile) hashes.put(name, SchemaManager.fileSha256(file) ?: "")
        }
        val manifest = JSONObject()
            .put("packageId", manifestName)
            .put("displayName", displayName)
            .put("files", hashes)
            .put("claimDirs", JSONArray(claimDirs))
        val dir = manifestsDir(context).also { it.mkdirs() }
        File(dir, "$manifestName.json").writeText(manifest.toString())

        val registry = readJson(registryFile(context)) ?: JSONObject()
        val packages = registry.optJSONObject("packages") ?: JSONObject()
        packages.put(manifestName, JSONObject().put("displayName", displayName).put("installedAt", System.currentTimeMillis()))
        registry.put("packages", packages)
        registryFile(context).writeText(registry.toString())
    }

    /** The installed packages, by registry order. */
    fun listPackages(context: Context): List<MarketPackageInfo> {
        val packages = readJson(registryFile(context))?.optJSONObject("packages") ?: return emptyList()
        return packages.keys().asSequence().map { id ->
            val entry = packages.optJSONObject(id) ?: JSONObject()
            val files = readJson(File(manifestsDir(context), "$id.json"))?.let { manifestFiles(it).keys.toList() }.orEmpty()
            MarketPackageInfo(id, entry.optString("displayName", id), files, entry.optLong("installedAt"))
        }.toList()
    }

    /** Forgets [packageId]: its manifest and its registry entry. Returns the files it owned. */
    fun removePackage(context: Context, packageId: String): List<String> {
        val manifest = File(manifestsDir(context), "$packageId.json")
        val files = readJson(manifest)?.let { manifestFiles(it).keys.toList() }.orEmpty()
        manifest.delete()
        val registry = readJson(registryFile(context))
        if (registry != null) {
            registry.optJSONObject("packages")?.remove(packageId)
            registryFile(context).writeText(registry.toString())
        }
        return files
    }
}
