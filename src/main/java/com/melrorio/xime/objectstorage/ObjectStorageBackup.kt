package com.melrorio.xime.objectstorage

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Backups in the object storage: each is one zip under XimeGboard/backups/<full|userdict>/, named
 * by the device and the time it was made.
 */
object ObjectStorageBackup {

    enum class Kind(val folder: String) { FULL("full"), DICTIONARY("userdict") }

    /** The object key of the [kind] backup that [deviceId] made at [stamp]. */
    fun keyFor(kind: Kind, deviceId: String, stamp: String): String =
        "XimeGboard/backups/${kind.folder}/${deviceId.ifBlank { "device" }}_$stamp.zip"

    /**
     * Fills a fresh folder with [collector], zips it and uploads it as a dictionary backup.
     * With [drainSnapshots] the collected snapshot files are first merged locally through
     * [snapshotApplicator]. Success carries the backup's time stamp, which [keyFor] turns into its
     * key.
     */
    suspend fun runBackup(
        config: ObjectStorageConfig,
        drainSnapshots: Boolean,
        snapshotApplicator: (List<File>) -> Result<Int>,
        collector: (File) -> Result<Unit>,
    ): ObjectStorageClient.Result<String> {
        val work = File(System.getProperty("java.io.tmpdir"), "os-backup-${UUID.randomUUID()}")
        try {
            work.mkdirs()
            collector(work).onFailure { return ObjectStorageClient.Result.Failure(it.message ?: "", null) }
            val files = work.walkTopDown().filter { it.isFile }.sortedBy { it.path }.toList()
            if (drainSnapshots) {
                snapshotApplicator(files).onFailure { return ObjectStorageClient.Result.Failure(it.message ?: "", null) }
            }
            val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            val zip = File(work.parentFile, "${work.name}.zip")
            ZipOutputStream(zip.outputStream()).use { out ->
                for (file in files) {
                    out.putNextEntry(ZipEntry(file.relativeTo(work).invariantSeparatorsPath))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            val bytes = zip.readBytes().also { zip.delete() }
            val key = keyFor(Kind.DICTIONARY, config.deviceId, stamp)
            return when (val put = ObjectStorageClient(config).putObject(key, bytes, "application/zip")) {
                is ObjectStorageClient.Result.Success -> ObjectStorageClient.Result.Success(stamp)
                is ObjectStorageClient.Result.Failure -> put
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A request that can't be made (execute builds it outside its catch) fails the backup, as the connection test's PUT does.
            return ObjectStorageClient.Result.Failure(e.message ?: "", null)
        } finally {
            work.deleteRecursively()
        }
    }

    suspend fun listBackups(config: ObjectStorageConfig): ObjectStorageClient.Result<List<ObjectStorageClient.ObjectMeta>> =
        ObjectStorageClient(config).listObjects()

    suspend fun deleteBackup(config: ObjectStorageConfig, key: String): ObjectStorageClient.Result<Unit> =
        ObjectStorageClient(config).deleteObject(key)
}
