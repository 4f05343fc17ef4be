/*
 * Backs up dictionaries to object storage and lists, deletes and restores those backups. Each
 * public operation loads the storage config from preferences, fails early when it is not
 * configured, and works on the IO dispatcher. Backup, delete and restore also hold one shared
 * mutex, so they run one at a time; listing does not take it. Keys are sorted into full or
 * userdict kinds by backupType, which both list filtering and restore dispatch rely on. Restore
 * downloads into a fresh cache directory, then imports or unpacks the archive, and removes the
 * temporary files whatever the result.
 */
package com.melrorio.xime.objectstorage

import android.content.Context
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.StorageStats
import com.melrorio.xime.settings.SyncManager
import com.ximegboard.R
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * One listed backup object: its storage key, size, last-modified text as given by the client, and
 * whether backupType classed it as full.
 */
data class `ObjectStorageBackupManager$BackupEntry`(val key: String, val size: Long, val lastModified: String, val full: Boolean)

object ObjectStorageBackupManager {

    /** The backup entry under the name source callers use; the compiled-style Java callers name it by its JVM name. */
    typealias BackupEntry = `ObjectStorageBackupManager$BackupEntry`

    /**
     * Success carries a user-facing message plus the object key, and Failure carries only the
     * message.
     */
    sealed class Outcome {
        data class Success(val message: String, val key: String) : Outcome()
        data class Failure(val message: String) : Outcome()
    }

    // Serializes backup, delete and restore so they never overlap.
    private val operationMutex = Mutex()

    /**
     * Returns true for full, false for userdict and null for any other key; for example
     * "XimeGboard/backups/full/a.zip" gives true, while "XimeGboard/backups/userdict/x/a.zip" has
     * three parts and gives null.
     */
    internal fun backupType(key: String): Boolean? {
        val rest = key.removePrefix("XimeGboard/backups/")
        // removePrefix returns the same string when the prefix is absent, so equality here means
        // the key lies outside the backups folder.
        if (rest == key) return null
        val parts = rest.split('/')
        // Requires exactly one folder level, a name ending in .zip in any case, and no backslash
        // in the name.
        if (parts.size != 2 || !parts[1].endsWith(".zip", ignoreCase = true) ||
            parts[1].contains('\\')) return null
        return when (parts[0]) {
            "full" -> true
            "userdict" -> false
            else -> null
        }
    }

    /**
     * A client failure becomes an IllegalStateException with its message. On success, keys
     * rejected by backupType are dropped and the rest are sorted by key in descending order.
     */
    internal fun mapBackupList(result: ObjectStorageClient.Result<List<ObjectStorageClient.ObjectMeta>>):
        Result<List<BackupEntry>> = when (result) {
            is ObjectStorageClient.Result.Failure -> Result.failure(IllegalStateException(result.message))
            is ObjectStorageClient.Result.Success -> Result.success(
                result.value.mapNotNull { obj ->
                    backupType(obj.key)?.let { full ->
                        BackupEntry(obj.key, obj.size, obj.lastModified, full)
                    }
                }.sortedByDescending { it.key })
        }

    /**
     * Builds a dictionary archive and uploads it while holding [operationMutex].
     */
    suspend fun backupNow(context: Context): Outcome = operationMutex.withLock {
        withContext(Dispatchers.IO) {
            val config = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(context)).load()
            if (!config.isConfigured) return@withContext Outcome.Failure(
                tr(R.string.backup_ui_20)
            )
            // Nothing is drained or applied here, because the applicator always reports 0. The
            // collector fills the staging directory in DICTIONARY mode.
            val result = ObjectStorageBackup.runBackup(
                config = config,
                drainSnapshots = false,
                snapshotApplicator = { _ -> Result.success(0) },
                collector = { dir -> runCatching {
                    val ok = SyncManager.collectToDirectory(
                        context, dir, SyncManager.SyncMode.DICTIONARY, false)
                    // A false result from the collector is thrown inside runCatching, so it
                    // reaches runBackup as a failed Result rather than an exception.
                    if (!ok) error(tr(R.string.backup_ui_2))
                } },
            )
            when (result) {
                is ObjectStorageClient.Result.Success -> withContext(Dispatchers.Main) {
                    // Preferences are written on the main dispatcher. They record the time, the
                    // target key built from the device id and the returned value, and clear any
                    // earlier error.
                    SettingsPreferences.setObjectStorageLastBackupEpochMillis(
                        context, System.currentTimeMillis())
                    SettingsPreferences.setObjectStorageLastBackupTarget(context,
                        ObjectStorageBackup.keyFor(ObjectStorageBackup.Kind.DICTIONARY,
                            config.deviceId, result.value))
                    SettingsPreferences.setObjectStorageLastError(context, null)
                }
                is ObjectStorageClient.Result.Failure -> withContext(Dispatchers.Main) {
                    // A status of 404 gives " (HTTP 404)"; a null status gives an empty suffix.
                    val code = result.statusCode?.let { " (HTTP $it)" }.orEmpty()
                    SettingsPreferences.setObjectStorageLastError(context,
                        tr(R.string.backup_s1_s2, code, result.message))
                }
            }
            // If a translated string comes out blank, the message falls back to the raw key, or to
            // fixed English text on failure.
            when (result) {
                is ObjectStorageClient.Result.Success -> Outcome.Success(
                    tr(R.string.backup_uploaded_object, result.value).ifBlank { result.value }, result.value)
                is ObjectStorageClient.Result.Failure -> Outcome.Failure(
                    tr(R.string.object_storage_backup_failed_s, result.message)
                        .ifBlank { "Backup failed: ${result.message}" })
            }
        }
    }

    /**
     * This does not take operationMutex, so listing can run while a backup, delete or restore is
     * in progress.
     */
    suspend fun listBackupsResult(context: Context): Result<List<BackupEntry>> =
        withContext(Dispatchers.IO) {
            val config = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(context)).load()
            if (!config.isConfigured) {
                return@withContext Result.failure(IllegalStateException(
                    tr(R.string.backup_ui_20)))
            }
            mapBackupList(ObjectStorageBackup.listBackups(config))
        }

    suspend fun deleteBackupResult(context: Context, entry: BackupEntry): Result<Unit> =
        operationMutex.withLock {
            withContext(Dispatchers.IO) {
                val config = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(context)).load()
                if (!config.isConfigured) {
                    return@withContext Result.failure(IllegalStateException(
                        tr(R.string.backup_ui_20)))
                }
                when (val r = ObjectStorageBackup.deleteBackup(config, entry.key)) {
                    is ObjectStorageClient.Result.Success -> Result.success(Unit)
                    is ObjectStorageClient.Result.Failure -> Result.failure(IllegalStateException(r.message))
                }
            }
        }

    /**
     * Downloads [entry] and restores it: full backups go through the storage archive import,
     * userdict backups are unpacked and their snapshots merged. The work directory is always
     * removed afterwards.
     */
    suspend fun restore(context: Context, entry: BackupEntry): Outcome = operationMutex.withLock {
        withContext(Dispatchers.IO) {
            // Each call gets its own random directory under the cache, so leftovers from another
            // run are never reused.
            val workRoot = File(context.cacheDir, "os-restore/${UUID.randomUUID()}")
            val zip = File(workRoot, "backup.zip")
            try {
                // An unrecognized key fails here, before any config load or download.
                val isFull = backupType(entry.key) ?: error(tr(R.string.backup_ui_29))
                val config = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(context)).load()
                if (!config.isConfigured) error(tr(R.string.backup_ui_20))
                val client = ObjectStorageClient(config)
                val bytes = when (val r = client.getObject(entry.key)) {
                    is ObjectStorageClient.Result.Success -> r.value
                    is ObjectStorageClient.Result.Failure -> error(r.message)
                }
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // accepts that case.
                if (!workRoot.mkdirs() && !workRoot.isDirectory) {
                    error(tr(R.string.backup_ui_26))
                }
                zip.writeBytes(bytes)
                if (isFull) {
                    // getOrThrow turns a failed import into an exception, which is then caught
                    // below and reported as a Failure outcome.
                    StorageStats.restoreFromArchive(context, zip).getOrThrow()
                    Outcome.Success(tr(R.string.backup_ui_30), entry.key)
                } else {
                    val unpacked = File(workRoot, "snapshots")
                    val restored = restoreDictionaryArchive(
                        zip,
                        unpacked,
                        { files -> SyncManager.applySnapshotFiles(context, files) },
                    ).getOrThrow()
                    Outcome.Success(tr(R.string.backup_snapshot_merged, restored), entry.key)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Outcome.Failure(error.message ?: tr(R.string.backup_ui_31))
            } finally {
                // Removes the downloaded zip and any unpacked snapshots, on success, on failure
                // and on cancellation alike.
                workRoot.deleteRecursively()
            }
        }
    }

    // Unpacks a userdict archive into dir, checks that every member is a valid snapshot with a
    // known target, then hands all of them to applyFiles, which has to apply every file.
    // The directory is removed afterwards whatever the outcome.
    internal fun restoreDictionaryArchive(
        zip: File,
        dir: File,
        applyFiles: (List<File>) -> Result<Int>,
    ): Result<Int> = try {
        if (!dir.mkdirs() && !dir.isDirectory) error(tr(R.string.backup_ui_26))
        // The returned byte total is checked next, and zero or less counts as an empty archive.
        val totalBytes = SyncManager.unpackArchiveStream(dir, zip.inputStream())
        if (totalBytes <= 0) error(tr(R.string.backup_ui_27))
        val files = SyncManager.snapshotFilesUnder(dir)
        if (files.isEmpty()) error(tr(R.string.backup_ui_27))
        files.forEach { f ->
            val head = f.inputStream().use { stream ->
                val buf = ByteArray(8192)
                // A single read may return fewer than 8192 bytes, so the head is trimmed to the
                // bytes actually read. An empty file yields an empty head.
                val n = stream.read(buf)
                if (n > 0) buf.copyOf(n) else ByteArray(0)
            }
            // Every file must both classify as 2 and map to a target name. One bad member fails
            // the whole restore before anything is applied.
            if (SyncManager.classifySnapshotFile(f.name, head) != 2 ||
                SyncManager.snapshotTargetName(f.name, head) == null) {
                error(tr(R.string.backup_snapshot_invalid, f.name))
            }
        }
        // An applier failure is rethrown here. If it applies 0 files, the restore fails; if it
        // applies 3 of 5, it fails with a partial-restore message.
        val applied = applyFiles(files).getOrThrow()
        if (applied <= 0) error(tr(R.string.backup_ui_28))
        if (applied != files.size) {
            error(tr(R.string.backup_snapshot_partial, applied, files.size))
        }
        Result.success(applied)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        Result.failure(error)
    } finally {
        // In restore this directory sits inside workRoot, which is also deleted afterwards.
        dir.deleteRecursively()
    }

}
