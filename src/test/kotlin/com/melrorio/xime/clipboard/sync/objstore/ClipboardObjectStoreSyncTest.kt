/*
 * Exercises clipboard sync against a local object-store stub with two devices in one process: the
 * app itself, and an OtherDevice wrapper that has its own preferences and an in-memory Room
 * history. Each test points both devices at the same stub server by saving an S3 config. It then
 * drives rounds through ObjectStorageSyncCoordinator, through a ClipboardObjectStoreSync built
 * directly, or through the automatic rounds a started keyboard service runs. Results are checked
 * through SyncOutcome counts, the local histories and the keys the server holds. One test calls
 * merge directly on hand-built indexes to fix how tombstones and newer copies compete.
 */
package com.melrorio.xime.clipboard.sync.objstore

import android.content.ClipData
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import androidx.room3.Room
import androidx.sqlite.driver.AndroidSQLiteDriver
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.awaitItem
import com.melrorio.xime.clipboard.await
import com.melrorio.xime.clipboard.pngBytes
import com.melrorio.xime.clipboard.db.ClipboardDao
import com.melrorio.xime.clipboard.db.ClipboardDatabase_Impl
import com.melrorio.xime.clipboard.db.ClipboardEntry
import com.melrorio.xime.clipboard.resetClipboardSingletons
import com.melrorio.xime.clipboard.sync.objstore.ClipboardObjectStoreSync.SyncOutcome
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore
import com.melrorio.xime.objectstorage.StorageProtocol
import com.melrorio.xime.service.ServiceHarness
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import stubs.objectstore.ObjectStoreServer

@RunWith(RobolectricTestRunner::class)
class ClipboardObjectStoreSyncTest {
    /**
     * The Robolectric application stands for the first device; its preferences and the service's
     * clipboard history are the local side of every round.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A second device: its own preferences and its own clipboard database. */
    private class OtherDevice(base: Context) : ContextWrapper(base) {
        // Returning itself keeps any code that switches to the application context on this
        // wrapper, so its renamed preferences still apply.
        override fun getApplicationContext(): Context = this
        // Every preferences file gets the suffix, so this device's storage config and any sync
        // state kept in preferences stay apart from the first device's, though both share one
        // process.
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
            super.getSharedPreferences("${name}_other_device", mode)
    }

    /**
     * Runs after each test; the tests reach process-wide instances such as
     * ClipboardManager.getInstance and ObjectStorageSyncCoordinator.of.
     */
    @After
    fun reset() = resetClipboardSingletons()

    /**
     * Saves a config pointing at the stub, with the same bucket and key pair the stub is built
     * with, so requests from either device match what the server expects.
     */
    private fun configure(context: Context, server: ObjectStoreServer) {
        ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(context))
            .save(ObjectStorageConfig(StorageProtocol.S3, server.endpoint, "sync", "AK1", "secret-1", true))
    }

    /**
     * A set, so comparisons ignore order and duplicates in the history.
     */
    private suspend fun ClipboardDao.texts() = allClipboardOnce().map { it.text }.toSet()

    @Test
    fun twoDevicesMergeTheirHistoriesAndADeleteReachesTheOther() = runBlocking {
        ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
            configure(app, server)
            val other = OtherDevice(app)
            configure(other, server)

            // Creating the service yields the clipboard manager that copies made on the system
            // clipboard are taken into; awaitItem then waits for each copy to show up.
            val history: ClipboardManager =
                Robolectric.buildService(XimeInputMethodService::class.java).create().get().clipboardManager
            val coordinator = ObjectStorageSyncCoordinator.of(app)
            val system = app.getSystemService(android.content.ClipboardManager::class.java)!!
            system.setPrimaryClip(ClipData.newPlainText("other app", "alpha"))
            system.setPrimaryClip(ClipData.newPlainText("other app", "beta"))
            val beta = awaitItem(history) { it.text == "beta" }
            awaitItem(history) { it.text == "alpha" }
            // The three counts fit items sent, items taken in and deletions applied: the empty
            // server receives alpha and beta, which gives (2, 0, 0).
            assertEquals(SyncOutcome.Success(2, 0, 0), coordinator.runSync(manual = true, force = true))

            // The second device's history lives in an in-memory database opened on the wrapper
            // context, so it starts empty in each run.
            val otherDao = Room.inMemoryDatabaseBuilder(other) { ClipboardDatabase_Impl() }
                .setDriver(AndroidSQLiteDriver()).build().clipboardDao()
            otherDao.insert(ClipboardEntry(text = "gamma", timestamp = System.currentTimeMillis()))
            val otherSync = ClipboardObjectStoreSync(other, history, otherDao)
            // The other device sends gamma and takes in alpha and beta, which gives (1, 2, 0).
            assertEquals(SyncOutcome.Success(1, 2, 0), otherSync.sync())
            assertEquals(setOf("alpha", "beta", "gamma"), otherDao.texts())

            // join waits for the local delete to finish, so the next round sees it.
            history.removeItem(beta.id).join()
            // This round takes in gamma and carries beta's delete to the server, which gives (0,
            // 1, 1).
            assertEquals(SyncOutcome.Success(0, 1, 1), coordinator.runSync(manual = true, force = true))
            // The manager's item list updates after the round writes, so the check polls instead
            // of reading once.
            await { history.clipboardItems.value.map { it.text }.toSet() == setOf("alpha", "gamma") }
            // An entry built from the text alone gives the same uuid as the stored beta, so this
            // shows beta's object has left the server.
            assertTrue(server.objects.keys.none { it.endsWith("${ClipboardObjectStoreSync.uuidOf(ClipboardEntry(text = "beta"))}.json") })

            // The other device now applies only beta's delete, which gives (0, 0, 1).
            assertEquals(SyncOutcome.Success(0, 0, 1), otherSync.sync())
            assertEquals(setOf("alpha", "gamma"), otherDao.texts())
            // With both sides already equal, another round reports Skipped rather than a Success
            // with zero counts.
            assertEquals(SyncOutcome.Skipped, otherSync.sync())
            assertEquals(1, coordinator.status.value.phase)
        }
    }

    @Test
    fun withAutomaticSyncOnACopyAndItsDeleteReachTheServerByThemselves() {
        ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
            configure(app, server)
            val other = OtherDevice(app)
            configure(other, server)
            val otherDao = Room.inMemoryDatabaseBuilder(other) { ClipboardDatabase_Impl() }
                .setDriver(AndroidSQLiteDriver()).build().clipboardDao()
            // Only the seeding step blocks here; the rest of the test waits through the harness's
            // awaitUntil.
            runBlocking {
                otherDao.insert(ClipboardEntry(text = "from the other phone", timestamp = System.currentTimeMillis()))
                // The other device's round puts its entry on the server before this device has
                // sync enabled.
                ClipboardObjectStoreSync(other, ClipboardManager.getInstance(app), otherDao).sync()
            }
            // commit writes synchronously, so automatic sync with the builtin engine is on before
            // the service below starts.
            SettingsPreferences.getPrefsPublic(app).edit()
                .putBoolean("clipboard_sync_enabled", true).putString("clipboard_sync_engine", "builtin").commit()
            val keyboard = ServiceHarness()
            // The keyboard's start runs a round: what the other device copied arrives with no copy made here.
            keyboard.awaitUntil("the other device's copy") {
                keyboard.service.clipboardItemsState.value.any { it.text == "from the other phone" }
            }
            app.getSystemService(android.content.ClipboardManager::class.java)!!
                .setPrimaryClip(ClipData.newPlainText("other app", "alpha"))
            // uuidOf returns a nullable value, hence the assertion; alpha's server key contains
            // this uuid.
            val alpha = ClipboardObjectStoreSync.uuidOf(ClipboardEntry(text = "alpha"))!!
            keyboard.awaitUntil("alpha synced") { server.objects.keys.any { it.contains(alpha) } }
            val history = keyboard.service.clipboardManager
            // removeItem is not joined: the wait on the server's keys covers both the local delete
            // and the round it sets off.
            history.removeItem(awaitItem(history) { it.text == "alpha" }.id)
            keyboard.awaitUntil("delete synced") { server.objects.keys.none { it.contains(alpha) } }
        }
    }

    @Test
    fun withAutomaticSyncOnAnImageCopiedElsewhereReachesTheServerByItself() {
        ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
            configure(app, server)
            // Image capture is switched on in the same commit as sync, before the service starts.
            SettingsPreferences.getPrefsPublic(app).edit().putBoolean("clipboard_image_capture", true)
                .putBoolean("clipboard_sync_enabled", true).putString("clipboard_sync_engine", "builtin").commit()
            val keyboard = ServiceHarness()
            // The round the keyboard's start runs is over before the copy: only the copy's own round can take it up.
            keyboard.awaitUntil("the start's round") { ObjectStorageSyncCoordinator.of(app).status.value.phase == 1 }
            // A real PNG file in the cache dir is offered as a file Uri, as another app's copy
            // would be.
            val shot = java.io.File(app.cacheDir, "shot.png").apply { writeBytes(pngBytes()) }
            app.getSystemService(android.content.ClipboardManager::class.java)!!
                .setPrimaryClip(ClipData.newUri(app.contentResolver, "shot", android.net.Uri.fromFile(shot)))
            val image = awaitItem(keyboard.service.clipboardManager) { it.isImage }
            // Image objects are keyed by the item's image hash with an img_ prefix.
            keyboard.awaitUntil("the image synced") { server.objects.keys.any { it.contains("img_${image.imageHash}") } }
        }
    }

    @Test
    fun anEntryDeletedRightAfterTheKeyboardStartsStaysDeletedAfterTheNextSync() = runBlocking {
        ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
            configure(app, server)
            // A first service adds alpha, and the forced manual round below puts it on the server.
            val history = ServiceHarness().service.clipboardManager
            history.addItem("alpha")
            val alpha = awaitItem(history) { it.text == "alpha" }
            ObjectStorageSyncCoordinator.of(app).runSync(manual = true, force = true)
            // The keyboard starts again in a new process, and the first thing done is the delete.
            val again = ServiceHarness().service.clipboardManager
            // The delete is joined before syncing, so the round sees the item gone while the
            // server still holds it.
            again.removeItem(alpha.id).join()
            ObjectStorageSyncCoordinator.of(app).runSync(manual = true, force = true)
            // The round must not bring alpha back from the server: the history stays empty.
            assertEquals(emptyList<String>(), again.dao.allClipboardOnce().map { it.text })
        }
    }

    @Test
    fun clearingTheHistoryWithAutomaticSyncOnRunsNoRoundPerEntry() = runBlocking {
        ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
            configure(app, server)
            val history = ServiceHarness().service.clipboardManager
            // Each entry is awaited in turn, so all five are in the history before any round.
            val texts = listOf("a", "b", "c", "d", "e")
            texts.forEach { text -> history.addItem(text); awaitItem(history) { it.text == text } }
            // Each copy's own request for a round reaches the keyboard while automatic sync is still off.
            ShadowLooper.idleMainLooper()
            val coordinator = ObjectStorageSyncCoordinator.of(app)
            // A forced round while automatic sync is off puts all five entries on the server.
            coordinator.runSync(manual = true, force = true)
            SettingsPreferences.getPrefsPublic(app).edit()
                .putBoolean("clipboard_sync_enabled", true).putString("clipboard_sync_engine", "builtin").commit()
            // The history is cleared with automatic sync now on, so the deletes ask for automatic
            // rounds.
            history.clearClipboardAndWait()
            // Only an automatic round can have removed a's object at this point, since the last
            // forced round ran before the clear.
            await { server.objects.keys.none { it.contains(ClipboardObjectStoreSync.uuidOf(ClipboardEntry(text = "a"))!!) } }
            // Rounds run one at a time, in turn: this one runs after those the five deletes asked for.
            coordinator.runSync(manual = true, force = true)
            // The deletes made while a round ran or waited were served by one more round, not one each.
            val rounds = ShadowLog.getLogsForTag("ClipboardObjSync").count { it.msg.startsWith("sync round (manual=false)") }
            // Five deletes must yield fewer than five automatic rounds.
            assertTrue("$rounds rounds", rounds < texts.size)
        }
    }

    @Test
    fun aTextCopiedAgainAfterItsDeleteOutlivesTheTombstone() {
        // The item was last set at 200; one tombstone predates it (100) and the other follows it
        // (300).
        val item = ClipboardIndexItem("txt_a", "a", 200L, "text")
        val deletedBefore = ClipboardIndex(0L, "", emptyList(), listOf(ClipboardTombstone("txt_a", 100L)))
        val deletedAfter = ClipboardIndex(0L, "", emptyList(), listOf(ClipboardTombstone("txt_a", 300L)))
        val local = ClipboardIndex(0L, "", listOf(item), emptyList())

        // The item is newer than the tombstone (200 > 100), so it is kept and queued for upload,
        // and the tombstone is dropped.
        val revived = merge(local, deletedBefore)
        assertEquals(listOf("txt_a"), revived.toUpload)
        assertEquals(emptyList<ClipboardTombstone>(), revived.mergedTombstones)

        // The tombstone is newer than the item (300 > 200), so the item goes and the tombstone
        // stays.
        val deleted = merge(local, deletedAfter)
        assertEquals(emptyList<ClipboardIndexItem>(), deleted.mergedItems)
        assertEquals(listOf("txt_a"), deleted.mergedTombstones.map { it.uuid })
    }

    @Test
    fun aTamperedRemoteIndexStopsTheRoundBeforeAnythingChanges() = runBlocking {
        ObjectStoreServer("sync", "AK1", "secret-1").use { server ->
            configure(app, server)
            val history = Robolectric.buildService(XimeInputMethodService::class.java).create().get().clipboardManager
            history.addItem("alpha")
            awaitItem(history) { it.text == "alpha" }
            val coordinator = ObjectStorageSyncCoordinator.of(app)
            // A first round writes the index that this test then alters.
            coordinator.runSync(manual = true, force = true)
            val index = String(server.objects.getValue("XimeGboard/index.json"))
            // Puts a 1 right after each updatedAt key, changing the stored index's bytes.
            server.objects["XimeGboard/index.json"] = index.replace("\"updatedAt\":", "\"updatedAt\":1").toByteArray()
            // Server keys are captured after the change and before beta exists, so any upload of
            // beta would add a key.
            val before = server.objects.keys.toSet()
            history.addItem("beta")
            awaitItem(history) { it.text == "beta" }

            // The round fails instead of going on with the altered index.
            assertTrue(coordinator.runSync(manual = true, force = true) is SyncOutcome.Failure)
            assertEquals(3, coordinator.status.value.phase)
            // Only key names are compared: no object was added or removed, so beta never reached
            // the server.
            assertEquals(before, server.objects.keys.toSet())
        }
    }
}
