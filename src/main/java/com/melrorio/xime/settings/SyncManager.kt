package com.melrorio.xime.settings

import android.content.Context
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.rime.RimeEngine
import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Rime user dictionary snapshots (`<name>.userdb.txt`, as Rime's sync writes them under
 * rime/sync/): collected for backups and applied back from them.
 */
object SyncManager {
    enum class SyncMode { DICTIONARY }

    private const val SNAPSHOT_SUFFIX = ".userdb.txt"
    private const val SNAPSHOT_HEADER = "# Rime user dictionary"

    private fun syncDir(context: Context) = File(File(context.filesDir, "rime"), "sync")

    /**
     * Copies the device's dictionary snapshots (written anew first when the engine runs) into [dir],
     * this installation's over another folder's of the same name; false when there are none.
     */
    fun collectToDirectory(context: Context, dir: File, mode: SyncMode, includeSchemas: Boolean): Boolean {
        syncNow(context)
        val own = ownSnapshotDir(syncDir(context).parentFile!!)
        val snapshots = syncDir(context).walkTopDown().filter { it.isFile && it.name.endsWith(SNAPSHOT_SUFFIX) }.sortedBy { it.parentFile == own }.toList()
        snapshots.forEach { it.copyTo(File(dir, it.name), overwrite = true) }
        return snapshots.isNotEmpty()
    }

    /** This installation's snapshot folder in [rimeDir], sync/<installation_id>/ as installation.yaml names it; null without one. */
    fun ownSnapshotDir(rimeDir: File): File? {
        val installation = File(rimeDir, "installation.yaml").takeIf { it.isFile }?.readText().orEmpty()
        return Regex("""installation_id:\s*"?([^"\s]+)""").find(installation)?.let { File(rimeDir, "sync/" + it.groupValues[1]) }
    }

    /** Puts snapshot [files] into the user dictionaries (merged at once when the engine runs, else at its next sync); the count applied. */
    fun applySnapshotFiles(context: Context, files: List<File>): Result<Int> = placeSnapshotFiles(context, files).onSuccess { syncNow(context) }

    /**
     * Puts snapshot [files] where Rime's next sync merges them, a dictionary's second and later
     * snapshots (other devices') each in a folder of their own; the count placed.
     */
    private fun placeSnapshotFiles(context: Context, files: List<File>): Result<Int> = runCatching {
        val placed = HashMap<String, Int>()
        files.count { file ->
            val name = snapshotTargetName(file.name, file.readBytes().take(8192).toByteArray()) ?: return@count false
            val n = (placed[name] ?: 0) + 1
            placed[name] = n
            val target = File(syncDir(context), if (n == 1) "restored" else "restored-$n").apply { mkdirs() }
            file.copyTo(File(target, name + SNAPSHOT_SUFFIX), overwrite = true)
            true
        }
    }

    /** Unzips [input] into [dir], refusing entries that leave it; the bytes written. */
    fun unpackArchiveStream(dir: File, input: InputStream): Long {
        var total = 0L
        val root = dir.canonicalFile
        ZipInputStream(input).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val out = File(root, entry.name).canonicalFile
                require(out.path.startsWith(root.path + File.separator)) { "bad entry ${entry.name}" }
                if (entry.isDirectory) { out.mkdirs(); continue }
                out.parentFile?.mkdirs()
                total += out.outputStream().use { zip.copyTo(it) }
            }
        }
        return total
    }

    fun snapshotFilesUnder(dir: File): List<File> = dir.walkTopDown().filter { it.isFile }.sortedBy { it.path }.toList()

    /** 2 for a dictionary snapshot, 1 for a snapshot name without the header, 0 otherwise. */
    fun classifySnapshotFile(name: String, head: ByteArray): Int = when {
        !name.endsWith(SNAPSHOT_SUFFIX) -> 0
        String(head, Charsets.UTF_8).startsWith(SNAPSHOT_HEADER) -> 2
        else -> 1
    }

    /**
     * The dictionary a snapshot belongs to: its `#@/db_name` line, less the `.userdb…` an older
     * Rime wrote after the name (as Rime's restore drops it), else its file name.
     */
    fun snapshotTargetName(name: String, head: ByteArray): String? {
        val declared = String(head, Charsets.UTF_8).lineSequence()
            .firstOrNull { it.startsWith("#@/db_name\t") }?.substringAfter('\t')?.trim()?.substringBeforeLast(".userdb")
        return (declared ?: name.removeSuffix(SNAPSHOT_SUFFIX)).takeIf { it.isNotBlank() && '/' !in it && '\\' !in it }
    }

    // --- the user dictionary sync that backups and snapshot imports run
    /** A snapshot import: the snapshots applied, the entries the sync merged in, and whether it ran. */
    data class SnapshotImportResult(val snapshotFiles: Int, val importedEntries: Int, val merged: Boolean)

    /** Runs Rime's user data sync and keeps its time; the entries merged in. */
    fun syncNow(context: Context): Result<Int> = runCatching {
        val merged = RimeEngine.getInstance().syncUserData()
        check(merged >= 0) { "Rime engine is not running" }
        SettingsPreferences.getPrefsPublic(context).edit().putLong("last_rime_sync_at", System.currentTimeMillis()).apply()
        merged
    }

    /** Applies snapshot [files] (from a backup) and merges them in; when the sync can't run, the next one merges them. */
    fun mergeSnapshots(context: Context, files: List<File>): Result<SnapshotImportResult> =
        placeSnapshotFiles(context, files).map { applied ->
            val synced = syncNow(context)
            SnapshotImportResult(applied, synced.getOrDefault(0), synced.isSuccess)
        }

    // --- the backup sync through a plugin (ServerConnectionPipelineLambda.syncBackups)
    /** Syncs the user data through the backup [plugin]; the count the plugin reports. */
    suspend fun remoteSync(context: Context, plugin: BackupPlugin): Result<Int> = plugin.syncAll(context)

    /** The snapshots the backup [plugin] holds remotely; null when it can't list them. */
    suspend fun listRemoteSnapshots(plugin: BackupPlugin): List<RemoteBackupEntry>? = plugin.listBackups()
}
