package com.melrorio.xime.settings

import android.content.Context
import com.melrorio.xime.rime.RimeConfigHelper
import com.melrorio.xime.util.FileLogger
import java.io.File
import java.security.MessageDigest
import java.util.Locale

object SchemaManager {

    /**
     * Defaults leave every list empty and failureReason and transaction null, so only success is
     * required.
     */
    data class InstallFromDirResult(
        val success: Boolean,
        val conflicts: List<UpgradeConflict> = emptyList(),
        val newSchemaIds: List<String> = emptyList(),
        val unresolvedDeps: List<String> = emptyList(),
        val failureReason: String? = null,
        val parseFailures: List<String> = emptyList(),
        val transaction: UpgradeTransaction? = null
    )

    data class ImportResult(val success: Boolean, val installedDirect: Boolean = false, val conflicts: List<UpgradeConflict> = emptyList())

    /** The Rime user folder: the custom folder the user chose, else files/rime. */
    fun getRimeDir(context: Context): File = File(RimeStorage.currentPath(context))

    /** Where an imported package waits before it is installed: files/market/<packageName>. */
    fun getMarketDir(context: Context, packageName: String): File = File(File(context.filesDir, "market"), packageName)

    /** The last path segment of [displayName], with characters no file name may hold replaced. */
    fun sanitizeDisplayName(displayName: String): String {
        val base = displayName.substringAfterLast('/').substringAfterLast('\\').trim()
        val safe = base.map { if (it in "\\/:*?\"<>|" || it.code < 32) '_' else it }.joinToString("")
        return safe.ifEmpty { "import" }
    }

    /** Letters, digits, '_', '-' and '.' of [packageName]; others become '_'. */
    fun sanitizePackageName(packageName: String): String =
        packageName.trim().map { if (it.isLetterOrDigit() || it == '_' || it == '-' || it == '.') it else '_' }
            .joinToString("").trim('_', '.')

    /** Files an import may not replace through the manifest system: the engine's own settings. */
    fun isProtectedImportName(fileName: String): Boolean =
        fileName == "default.custom.yaml" || fileName == "installation.yaml" || fileName == "user.yaml"

    fun isArchive(fileName: String): Boolean {
        val name = fileName.lowercase(Locale.ROOT)
        return name.endsWith(".zip") || name.endsWith(".tar.gz") || name.endsWith(".tgz") || name.endsWith(".tar")
    }

    /** Hex SHA-256 of [file], or null when it can't be read. */
    fun fileSha256(file: File): String? = runCatching {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n <= 0) break
                digest.update(buffer, 0, n)
            }
        }
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()

    /** The schema list Rime loads, each schema once: default.custom.yaml's patch when it has one, else default.yaml's list. */
    fun getEnabledSchemas(context: Context): List<String> {
        val dir = getRimeDir(context)
        val custom = File(dir, "default.custom.yaml")
        if (custom.isFile && custom.readLines().any(SchemaListYaml::isListKey)) return SchemaListYaml.read(custom.readText()).distinct()
        val base = File(dir, "default.yaml")
        return if (base.isFile) SchemaListYaml.read(base.readText()).distinct() else emptyList()
    }

    /** Writes [schemaIds] as default.custom.yaml's schema_list patch, keeping its other patches. */
    fun setEnabledSchemas(context: Context, schemaIds: List<String>) {
        val dir = getRimeDir(context).also { it.mkdirs() }
        val custom = File(dir, "default.custom.yaml")
        val old = if (custom.isFile) custom.readText() else ""
        custom.writeText(SchemaListYaml.write(old, schemaIds.distinct()))
    }

    /** True once Rime has compiled [schemaId] into the build folder. */
    fun isSchemaCompiled(context: Context, schemaId: String): Boolean =
        schemaId.isNotBlank() && File(File(getRimeDir(context), "build"), "$schemaId.schema.yaml").isFile

    /**
     * The result as the importer's callers build it: [rowid]'s bit 2 set leaves installedDirect
     * false (the file waits or failed), clear marks a file written straight into the Rime folder.
     */
    fun ImportResult(rowid: Int, success: Boolean, conflicts: List<UpgradeConflict> = emptyList()): ImportResult =
        ImportResult(success = success, installedDirect = rowid and 2 == 0, conflicts = conflicts)

    /** The schemas in the Rime folder (every *.schema.yaml), by file name. */
    fun listSchemas(context: Context): List<SchemaEntry> =
        getRimeDir(context).listFiles { f -> f.isFile && f.name.endsWith(".schema.yaml") }.orEmpty()
            .sortedBy { it.name }
            .mapNotNull { file -> runCatching { SchemaListYaml.readSchemaEntry(file.readText()) }.getOrNull()?.takeIf { it.schemaId.isNotEmpty() } }

    /** Deletes [schemaId]'s schema and its build output, and takes it off the list; its patch, the user's own data, stays. */
    fun deleteSchema(context: Context, schemaId: String): Boolean {
        val dir = getRimeDir(context)
        val schemaFile = File(dir, "$schemaId.schema.yaml")
        if (!schemaFile.isFile) return false
        schemaFile.delete()
        File(dir, "build").listFiles { f -> f.name.startsWith("$schemaId.") }?.forEach { it.delete() }
        setEnabledSchemas(context, getEnabledSchemas(context) - schemaId)
        return true
    }

    /**
     * Takes an uninstalled package's [files] out of the Rime folder, its schemas off the list; the
     * user's own data and the files an installed package still lists stay.
     */
    fun deleteUnclaimed(context: Context, files: List<String>) {
        val rimeDir = getRimeDir(context)
        val gone = files.distinct() - SchemaManifestManager.listPackages(context).flatMap { it.files }.toSet()
        gone.filter { it.endsWith(".schema.yaml") }.forEach { deleteSchema(context, it.removeSuffix(".schema.yaml")) }
        gone.filter { !SchemaManifestManager.isUserDataFile(it) }.forEach { File(rimeDir, it).delete() }
    }

    /**
     * Installs the package waiting in [packageDir] (an archive saved by the importer, or its files):
     * unpacks it, checks the files against other packages' manifests, copies them into the Rime
     * folder with an [UpgradeTransaction] that can undo it, records the manifest and enables the
     * schemas it brings, marked for the engine's next start to deploy, as a schema switched on is.
     */
    fun installFromDir(context: Context, packageDir: File, packageId: String = packageDir.name): InstallFromDirResult {
        val staging = File(context.cacheDir, "install_$packageId").also { it.deleteRecursively(); it.mkdirs() }
        var transaction: UpgradeTransaction? = null
        try {
            packageDir.listFiles().orEmpty().forEach { file ->
                if (file.isFile && isArchive(file.name)) PackageArchive.unpack(file, staging)
                else if (file.isFile) file.copyTo(File(staging, file.name), overwrite = true)
            }
            // A package packed inside one top folder installs from that folder.
            val top = staging.listFiles().orEmpty()
            val root = if (top.size == 1 && top[0].isDirectory) top[0] else staging
            val files = root.walkTopDown().filter { it.isFile }.map { it.toRelativeString(root).replace('\\', '/') }
                .filter { !SchemaManifestManager.isProtectedSystemFile(it) && !it.contains("..") }
                .sorted().toList()
            val schemaFiles = files.filter { it.endsWith(".schema.yaml") && !it.contains('/') }
            if (schemaFiles.isEmpty()) return InstallFromDirResult(success = false, failureReason = "no schema")
            val parseFailures = mutableListOf<String>()
            val newSchemaIds = schemaFiles.mapNotNull { name ->
                val entry = runCatching { SchemaListYaml.readSchemaEntry(File(root, name).readText()) }.getOrNull()
                if (entry == null || entry.schemaId.isEmpty()) { parseFailures += name; null } else entry.schemaId
            }
            val hashes = files.associateWith { fileSha256(File(root, it)) ?: "" }
            val conflicts = SchemaManifestManager.checkConflicts(context, packageId, files, hashes)
            if (conflicts.isNotEmpty()) return InstallFromDirResult(success = false, conflicts = conflicts, failureReason = "conflicts")

            val rimeDir = getRimeDir(context).also { it.mkdirs() }
            val manifestFile = File(SchemaManifestManager.manifestsDir(context), "$packageId.json")
            val oldFiles = UpgradeTransaction.readManifestFiles(manifestFile).toList()
            val backupDir = File(context.filesDir, ".backup/$packageId").also { it.deleteRecursively() }
            for (name in oldFiles) {
                val current = File(rimeDir, name)
                if (current.isFile) current.copyTo(File(backupDir, "rime/$name"), overwrite = true)
            }
            val registry = SchemaManifestManager.registryFile(context)
            transaction = UpgradeTransaction(
                context.filesDir, rimeDir, packageId, backupDir, oldFiles,
                manifestFile.takeIf { it.isFile }?.readText(), registry.takeIf { it.isFile }?.readText(),
            )
            for (name in files) {
                val target = File(rimeDir, name)
                // The user's own data already in place stays as it is.
                if (target.exists() && SchemaManifestManager.isUserDataFile(name)) continue
                target.parentFile?.mkdirs()
                File(root, name).copyTo(target, overwrite = true)
            }
            SchemaManifestManager.createManifest(context, files, packageId, packageId, claimDirs = emptyList())
            setEnabledSchemas(context, getEnabledSchemas(context) + newSchemaIds)
            RimeConfigHelper.deployInstalledSchema(context)
            val unresolved = (schemaFiles - parseFailures.toSet()).flatMap { name -> SchemaListYaml.dependencies(File(rimeDir, name).readText()) }
                .filter { dep -> !File(rimeDir, "$dep.schema.yaml").isFile }.distinct()
            return InstallFromDirResult(
                success = true, newSchemaIds = newSchemaIds, unresolvedDeps = unresolved,
                parseFailures = parseFailures, transaction = transaction,
            )
        } catch (e: Exception) {
            FileLogger.e("SchemaManager", "install $packageId failed", e)
            return InstallFromDirResult(success = false, failureReason = e.message ?: e.javaClass.simpleName, transaction = transaction)
        } finally {
            staging.deleteRecursively()
        }
    }
}
