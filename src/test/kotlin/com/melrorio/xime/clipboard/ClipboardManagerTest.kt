/*
 * Exercises the keyboard's clipboard history against Robolectric's system clipboard. Copies made
 * through the system service, or images added through addImage, must show up in the history, and
 * the tests then check pinning, quick send, deletion, merging of duplicates, the item limit,
 * retention purging, image files and a clip that arrives late. Each test gets its history from a
 * newly created input method service, after resetClipboardSingletons has cleared what an earlier
 * test left behind. The history changes off the test thread, so the tests poll through await and
 * awaitItem.
 */
package com.melrorio.xime.clipboard

import android.content.ClipData
import com.melrorio.xime.clipboard.db.ClipboardDatabase
import com.melrorio.xime.clipboard.db.ClipboardEntry
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowClipboardManager
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClipboardManagerTest {
    /**
     * The app and the system clipboard service are shared by every test; only the history
     * singletons are reset between tests.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val system = app.getSystemService(android.content.ClipboardManager::class.java)!!

    // Before as well: a service started by an earlier test leaves its history behind.
    @Before
    @After
    fun reset() = resetClipboardSingletons()

    /**
     * Each call creates a new service, and the test watches the clipboardManager it exposes.
     */
    private fun history(): ClipboardManager =
        Robolectric.buildService(XimeInputMethodService::class.java).create().get().clipboardManager

    /**
     * Sets the system's primary clip the way another app would; no assertion reads the label.
     */
    private fun copyInOtherApp(text: String) = system.setPrimaryClip(ClipData.newPlainText("other app", text))

    @Test
    fun textCopiedElsewhereJoinsTheHistoryAndCanBePinnedQuickSentAndDeleted() = runBlocking {
        val history = history()
        copyInOtherApp("meet at noon")
        val item = awaitItem(history) { it.text == "meet at noon" }
        assertTrue(history.recentItems.any { it.id == item.id })

        // join waits for the pin job, and awaitItem then waits for the flow to show the pinned
        // state.
        history.togglePin(item.id).join()
        awaitItem(history) { it.id == item.id && it.isPinned }

        history.addQuickSend(item.id).join()
        await { history.quickSendItems.value.any { it.id == item.id && !it.consumed } }
        // Marking by text, not by id, must still find the quick-send entry that was copied with
        // that text.
        history.markConsumed("meet at noon")
        await { history.quickSendItems.value.any { it.id == item.id && it.consumed } }

        history.removeItem(item.id).join()
        // Deleting the item must also remove it from the quick-send list.
        await { history.clipboardItems.value.none { it.id == item.id } && history.quickSendItems.value.isEmpty() }
    }

    @Test
    fun copyingTheSameTextAgainKeepsOneEntryAndTheLimitDropsTheOldestUnpinned() = runBlocking {
        // commit writes the limit at once, before the service created next reads it.
        SettingsPreferences.getPrefsPublic(app).edit().putInt("clipboard_max_items", 10).commit()
        val history = history()
        copyInOtherApp("first")
        val first = awaitItem(history) { it.text == "first" }
        history.togglePin(first.id).join()
        for (i in 1..12) {
            copyInOtherApp("note $i")
            awaitItem(history) { it.text == "note $i" }
        }
        // Copying note 12 again must not add a second entry.
        copyInOtherApp("note 12")
        // Waits until no clipboard change is left in the replay cache and ten unpinned entries
        // remain.
        await { history.clipboardChanged.replayCache.isEmpty() && history.clipboardItems.value.count { !it.isPinned } == 10 }
        val texts = history.clipboardItems.value.map { it.text }
        // The pinned "first" leads, then the ten newest notes, 12 down to 3; notes 1 and 2 fell
        // past the limit of ten.
        assertEquals(listOf("first") + (12 downTo 3).map { "note $it" }, texts)
    }

    @Test
    fun aHistoryStoredPastTheLimitIsTrimmedWhenTheKeyboardStarts() = runBlocking {
        SettingsPreferences.getPrefsPublic(app).edit().putInt("clipboard_max_items", 10).commit()
        val now = System.currentTimeMillis()
        val dao = ClipboardDatabase.getInstance(app).clipboardDao()
        // Note i gets the timestamp now minus (12 - i) seconds, so note 1 is 11 s old and note 12
        // is the newest.
        for (i in 1..12) dao.insert(ClipboardEntry(text = "note $i", timestamp = now - 1000L * (12 - i)))
        val history = history()
        await { history.clipboardItems.value.size == 10 }
        // The ten newest are kept, newest first, so notes 1 and 2 are dropped.
        assertEquals((12 downTo 3).map { "note $it" }, history.clipboardItems.value.map { it.text })
    }

    @Test
    fun anImagePushedPastTheLimitByNewTextLeavesNoFileBehind() = runBlocking {
        SettingsPreferences.getPrefsPublic(app).edit().putInt("clipboard_max_items", 10)
            .putBoolean("clipboard_image_capture", true).commit()
        val history = history()
        val source = java.io.File(app.cacheDir, "old.png").apply { writeBytes(pngBytes()) }
        // With the image as the oldest entry, ten later notes push it past the limit of ten.
        history.addImage(android.net.Uri.fromFile(source))
        val file = history.imageFileOf(awaitItem(history) { it.isImage })!!
        for (i in 1..10) {
            copyInOtherApp("note $i")
            awaitItem(history) { it.text == "note $i" }
        }
        await { history.clipboardItems.value.none { it.isImage } }
        // The image's stored file must also be deleted once its entry is dropped.
        await { !file.exists() }
    }

    @Test
    fun anImageCopiedElsewhereIntoAFullHistoryDropsTheOldestUnpinnedEntry() = runBlocking {
        SettingsPreferences.getPrefsPublic(app).edit().putInt("clipboard_max_items", 10)
            .putBoolean("clipboard_image_capture", true).commit()
        val history = history()
        for (i in 1..10) {
            copyInOtherApp("note $i")
            awaitItem(history) { it.text == "note $i" }
        }
        val source = java.io.File(app.cacheDir, "new.png").apply { writeBytes(pngBytes()) }
        // A raw file URI stands for an image copied in another app.
        system.setPrimaryClip(ClipData.newRawUri("other app", android.net.Uri.fromFile(source)))
        awaitItem(history) { it.isImage }
        await { history.clipboardItems.value.none { it.text == "note 1" } }
        // The new image comes first with empty text; note 1, the oldest, was dropped so that ten
        // entries remain.
        assertEquals(listOf("") + (10 downTo 2).map { "note $it" }, history.clipboardItems.value.map { it.text })
    }

    @Test
    fun aChangeWithNoClipYetIsReadAgainOnTheRetry() = runBlocking {
        val history = history()
        system.clearPrimaryClip()
        // This read finds no clip at all.
        history.readClipboard(1)
        // The clip lands with no change notice: only the posted retry can read it.
        ShadowClipboardManager.reset()
        copyInOtherApp("arrived late")
        // Advancing the main looper 150 ms lets the posted retry run and read the clip.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS)
        awaitItem(history) { it.text == "arrived late" }
        Unit
    }

    @Test
    fun expiredEntriesArePurgedButPinnedOnesStay() = runBlocking {
        SettingsPreferences.getPrefsPublic(app).edit().putInt("clipboard_retention_minutes", 30).commit()
        val history = history()
        copyInOtherApp("old")
        copyInOtherApp("kept")
        copyInOtherApp("fresh")
        val old = awaitItem(history) { it.text == "old" }
        val kept = awaitItem(history) { it.text == "kept" }
        awaitItem(history) { it.text == "fresh" }
        val hourAgo = System.currentTimeMillis() - 60 * 60_000L
        // Backdating both entries by an hour puts them past the 30-minute retention.
        history.dao.updateTimestamp(old.id, hourAgo)
        history.dao.updateTimestamp(kept.id, hourAgo)
        history.togglePin(kept.id).join()
        // The pinned "kept" survives the purge even though it is just as old as "old", which is
        // removed.
        history.purgeExpired().join()
        await { history.clipboardItems.value.map { it.text }.toSet() == setOf("kept", "fresh") }
    }

    @Test
    fun aQuickSendPhraseOutlivesTheRetentionAndTheItemLimit() = runBlocking {
        SettingsPreferences.getPrefsPublic(app).edit().putInt("clipboard_retention_minutes", 30)
            .putInt("clipboard_max_items", 10).commit()
        val history = history()
        copyInOtherApp("my address")
        val phrase = awaitItem(history) { it.text == "my address" }
        history.addQuickSend(phrase.id).join()
        await { history.quickSendItems.value.any { it.id == phrase.id } }
        // The phrase is aged past the retention, yet the purge must not remove it.
        history.dao.updateTimestamp(phrase.id, System.currentTimeMillis() - 60 * 60_000L)
        history.purgeExpired().join()
        for (i in 1..10) {
            copyInOtherApp("note $i")
            awaitItem(history) { it.text == "note $i" }
        }
        // Ten ordinary notes fill the limit, and the quick-send phrase still must not be pushed
        // out.
        await { history.clipboardItems.value.count { !it.isQuickSend } == 10 }
        assertEquals(listOf("my address"), history.quickSendItems.value.map { it.text })
    }

    @Test
    fun anImageCopiedElsewhereIsStoredOnceAndDeletedWithItsFile() = runBlocking {
        SettingsPreferences.getPrefsPublic(app).edit().putBoolean("clipboard_image_capture", true).commit()
        val history = history()
        val png = pngBytes()
        val source = java.io.File(app.cacheDir, "shot.png").apply { writeBytes(png) }
        // Adding the same file twice must store only one image entry.
        repeat(2) { history.addImage(android.net.Uri.fromFile(source)) }
        val image = awaitItem(history) { it.isImage }
        assertEquals(1, history.clipboardItems.value.count { it.isImage })
        // The size and type come from the 3 by 2 bitmap that pngBytes encodes.
        assertEquals(listOf(3, 2, "image/png"), listOf(image.width, image.height, image.mimeType))
        val file = history.imageFileOf(image)!!
        assertTrue(file.readBytes().contentEquals(png))
        // One stored file, whose size is the PNG's byte count.
        assertEquals(ImageUsage(1, png.size.toLong()), history.imageUsage())
        history.removeItem(image.id).join()
        assertTrue(!file.exists())
    }
}

/**
 * Encodes a blank 3 by 2 ARGB bitmap as PNG at quality 100 and returns the bytes.
 */
internal fun pngBytes(): ByteArray = java.io.ByteArrayOutputStream().also {
    android.graphics.Bitmap.createBitmap(3, 2, android.graphics.Bitmap.Config.ARGB_8888)
        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
}.toByteArray()

/**
 * Clears the process-wide clipboard singletons, so the next service builds a new manager, database
 * and sync coordinator.
 */
internal fun resetClipboardSingletons() {
    // Cancels the old manager's scope first, so that none of its coroutines keeps running against
    // the database that is closed next.
    ClipboardManager.instance?.scope?.coroutineContext?.get(kotlinx.coroutines.Job)?.cancel()
    ClipboardManager.instance = null
    ClipboardDatabase.instance?.close()
    ClipboardDatabase.instance = null
    com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator.instance = null
}

/**
 * Polls condition until it holds, for at most ten seconds.
 */
internal fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // check throws IllegalStateException once the ten seconds are up.
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // Runs the main-thread work posted so far, so that polling can't stall work the history
        // waits on.
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/**
 * Waits until some item matches, then returns the first match in the list's current order.
 */
internal fun awaitItem(history: ClipboardManager, match: (ClipboardItem) -> Boolean): ClipboardItem {
    await { history.clipboardItems.value.any(match) }
    return history.clipboardItems.value.first(match)
}
