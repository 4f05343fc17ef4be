/*
 * Runs ObjectStorageBackupManager against an in-process ObjectStoreServer. Each test saves a
 * config pointing at that server, then backs up Rime user dictionary snapshots found under
 * rime/sync, and lists, restores or deletes them. Restores land in rime/sync/restored, and one
 * test checks that the keyboard offers a restored word at once. Storage calls run in onWorker,
 * which keeps the main looper serving posts while a worker thread waits on them.
 */
package com.melrorio.xime.objectstorage

import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.settings.SettingsPreferences
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.objectstore.ObjectStoreServer

@RunWith(RobolectricTestRunner::class)
class ObjectStorageBackupManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This device's snapshot, in folder phone-1, which backupNow picks up.
     */
    private val snapshot = File(app.filesDir, "rime/sync/phone-1/luna_pinyin.userdb.txt")
    private val snapshotText = "# Rime user dictionary\n#@/db_name\tluna_pinyin\nni hao \t你好\tc=3 d=1 t=9\n"

    /**
     * Saves the server's endpoint, bucket "backups" and the keys the server was started with, so
     * requests are signed with credentials the stub accepts.
     */
    private fun configure(server: ObjectStoreServer, protocol: StorageProtocol) {
        ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(app))
            .save(ObjectStorageConfig(protocol, server.endpoint, "backups", "AK1", "secret-1", true))
    }

    @Test
    fun dictionaryBackupIsUploadedListedAndRestored() = onWorker {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            configure(server, StorageProtocol.COS)
            snapshot.parentFile!!.mkdirs()
            snapshot.writeText(snapshotText)

            // Success carries the key that the listed record's name must end with.
            val uploaded = ObjectStorageBackupManager.backupNow(app) as ObjectStorageBackupManager.Outcome.Success
            val records = ObjectStorageBackupManager.listBackupsResult(app).getOrThrow()
            assertEquals(1, records.size)
            val record = records.single()
            // The record is a dictionary-only backup, not a full one.
            assertEquals(false, record.full)
            // The last uploaded target is kept in preferences, equal to the record's key.
            assertEquals(record.key, SettingsPreferences.getPrefsPublic(app).getString("os_last_backup_target", null))
            assertTrue(record.key.endsWith("_${uploaded.key}.zip"))

            // Deleting the snapshot first shows that the restored file comes from the archive.
            snapshot.delete()
            val restored = ObjectStorageBackupManager.restore(app, record)
            assertTrue(restored.toString(), restored is ObjectStorageBackupManager.Outcome.Success)
            assertEquals(snapshotText, File(app.filesDir, "rime/sync/restored/luna_pinyin.userdb.txt").readText())

            // After the delete, the listing is empty again.
            ObjectStorageBackupManager.deleteBackupResult(app, record).getOrThrow()
            assertEquals(emptyList<Any>(), ObjectStorageBackupManager.listBackupsResult(app).getOrThrow())
        }
    }

    @Test
    fun aRestoredDictionaryBackupsWordsAreOfferedAtOnce() {
        val keyboard = ServiceHarness()
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            configure(server, StorageProtocol.S3)
            val phone = File(app.filesDir, "rime/sync/phone-1").apply { mkdirs() }
            // Typing "nihao" must offer this entry first, so the restore has to reach the
            // dictionary the engine reads.
            File(phone, "rime_ice.userdb.txt").writeText("# Rime user dictionary\n#@/db_name\trime_ice\n尼豪\tni hao\t5\n")
            // This onWorker call only waits; the backup's outcome is not checked here.
            onWorker { ObjectStorageBackupManager.backupNow(app) }
            // With the source folder gone, the restored copy is the only place the word can come
            // from.
            phone.deleteRecursively()
            onWorker {
                val record = ObjectStorageBackupManager.listBackupsResult(app).getOrThrow().single()
                val restored = ObjectStorageBackupManager.restore(app, record)
                assertTrue(restored.toString(), restored is ObjectStorageBackupManager.Outcome.Success)
            }
            // Typing runs on the test thread after both workers have finished.
            keyboard.type("nihao")
            assertEquals("尼豪", keyboard.candidates.first())
        }
    }

    @Test
    fun aCloudBackupCarriesTheWordsLearnedSinceTheLastSync() {
        val keyboard = ServiceHarness()
        // Committing the first candidate for "ni" with space gives the engine a learned entry, 你
        // with count 1.
        keyboard.type("ni", "space")
        // Older snapshots of the same dictionary (earlier restores', other devices') don't take this device's place.
        for (folder in listOf("restored", "restored-2", "phone-1", "phone-2", "phone-3")) {
            File(app.filesDir, "rime/sync/$folder/rime_ice.userdb.txt").apply { parentFile!!.mkdirs() }
                .writeText("# Rime user dictionary\n#@/db_name\trime_ice\n再见\tzai jian\t1\n")
        }
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            configure(server, StorageProtocol.COS)
            // The backup has to succeed with five older rime_ice snapshots present.
            onWorker { assertTrue(ObjectStorageBackupManager.backupNow(app) is ObjectStorageBackupManager.Outcome.Success) }
            // single() requires exactly one object on the server; each zip entry is then read as
            // text.
            val zip = java.util.zip.ZipInputStream(server.objects.values.single().inputStream())
            val texts = generateSequence { zip.nextEntry }.map { zip.readBytes().decodeToString() }.toList()
            // At least one entry must carry the freshly learned 你, not only the older 再见 lines.
            assertTrue(texts.toString(), texts.any { "ni \t你\tc=1" in it })
        }
    }

    @Test
    fun anArchiveWithAForeignFileIsRefusedWholeAndNothingIsApplied() = onWorker {
        ObjectStoreServer("backups", "AK1", "secret-1").use { server ->
            configure(server, StorageProtocol.OSS)
            // The archive holds a valid dictionary entry with notes.txt beside it.
            val zip = ByteArrayOutputStream().also { bytes ->
                ZipOutputStream(bytes).use { out ->
                    out.putNextEntry(ZipEntry("luna_pinyin.userdb.txt")); out.write(snapshotText.toByteArray())
                    out.putNextEntry(ZipEntry("notes.txt")); out.write("hello".toByteArray())
                }
            }.toByteArray()
            // The key sits under the prefix the manager lists, so the listing finds exactly this
            // archive.
            val key = "XimeGboard/backups/userdict/other_1.zip"
            // Uploads with the stored config directly, without going through backupNow.
            ObjectStorageClient(ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(app)).load())
                .putObject(key, zip, "application/zip")
            val entry = ObjectStorageBackupManager.listBackupsResult(app).getOrThrow().single()
            val outcome = ObjectStorageBackupManager.restore(app, entry)
            assertTrue(outcome is ObjectStorageBackupManager.Outcome.Failure)
            // The restore fails as a whole: even the valid dictionary entry is not written, and
            // the restored folder is never created.
            assertTrue(!File(app.filesDir, "rime/sync/restored").exists())
        }
    }

    @Test
    fun withoutAConfigNothingIsUploaded() = onWorker {
        // configure is never called, so backupNow has no config to use and must fail.
        val outcome = ObjectStorageBackupManager.backupNow(app)
        assertTrue(outcome is ObjectStorageBackupManager.Outcome.Failure)
    }

    /** Runs [block] off the main thread while the main looper keeps serving its posts. */
    private fun onWorker(block: suspend () -> Unit) {
        // GlobalScope with the IO dispatcher keeps the block off the test thread, which stays free
        // to idle the main looper.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        // The deadline is thirty seconds from now; past it, check throws "timed out".
        val end = System.currentTimeMillis() + 30_000
        while (!job.isCompleted) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs tasks posted to the main looper, which the block may be waiting on, then sleeps
            // 10 ms before polling again.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        // Rethrows any failure from the block, including a failed assertion, on the test thread so
        // JUnit reports it.
        job.getCompletionExceptionOrNull()?.let { throw it }
    }
}
