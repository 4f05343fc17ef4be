package com.melrorio.xime.settings

import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.service.ServiceHarness
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {

    @Test
    fun aSnapshotFromAnotherDeviceIsMergedIntoTheUserDictionary() {
        val h = ServiceHarness()
        h.type("ni", "space")
        val snapshot = File(h.service.cacheDir, "phone.userdb.txt").apply {
            writeText("# Rime user dictionary\n#@/db_name\trime_ice\n尼豪\tni hao\t5\n你\tni\t1\n")
        }
        val result = SyncManager.mergeSnapshots(h.service, listOf(snapshot)).getOrThrow()
        assertEquals(SyncManager.SnapshotImportResult(snapshotFiles = 1, importedEntries = 1, merged = true), result)
        assertTrue(SettingsPreferences.getLastRimeSyncAt(h.service) > 0)

        val own = File(SchemaManager.getRimeDir(h.service), "sync").listFiles()!!.single { it.name != "restored" }
        assertEquals(
            "# Rime user dictionary\n#@/db_name\trime_ice\n#@/tick\t1\nni \t你\tc=1 d=1.0 t=1\n尼豪\tni hao\t5\n",
            File(own, "rime_ice.userdb.txt").readText(),
        )
        h.type("nihao")
        assertEquals("尼豪", h.candidates.first())
        // A second sync finds nothing new.
        assertEquals(0, SyncManager.syncNow(h.service).getOrThrow())
    }

    @Test
    fun aSnapshotRimeWroteIsMergedWithItsCodeTextAndCommits() {
        val h = ServiceHarness()
        // As Rime's sync writes it: code (ending in a space), text, then the commits, dee and tick.
        val snapshot = File(h.service.cacheDir, "desktop.userdb.txt").apply {
            writeText("# Rime user dictionary\n#@/db_name\trime_ice\n#@/db_type\tuserdb\n#@/user_id\tdesktop\nni hao \t尼豪\tc=5 d=6e-08 t=0\n")
        }
        SyncManager.mergeSnapshots(h.service, listOf(snapshot)).getOrThrow()
        assertTrue(RimeEngine.getInstance().readUserDictText("rime_ice").contains("尼豪\tni hao\t5\n"))
        h.type("nihao")
        assertEquals("尼豪", h.candidates.first())
    }

    @Test
    fun aWordSyncedInRanksByTheWeightAndTickRimesMergeGivesIt() {
        // As on librime 1.8.5: 实, used by the desktop more lately than 十 here, comes first after the sync; 试, used less, after 十.
        val h = tenPickedTwiceThenSyncedWith("shi \t实\tc=5 d=3 t=9\nshi \t试\tc=1 d=1 t=20\n")
        h.type("shi")
        assertEquals(listOf("实", "十", "试", "是"), h.candidates.take(4))
    }

    @Test
    fun aWordPickedHereKeepsItsPlaceWhenTheDictionarySyncsAgain() {
        val h = tenPickedTwiceThenSyncedWith("shi \t试\tc=1 d=1.7 t=20\n")
        repeat(20) { h.type("wo", "space") }
        // As on librime 1.8.5, the next sync (a backup's) merges this device's own snapshot back as well as the desktop's: 十 stays before 试.
        SyncManager.syncNow(h.service).getOrThrow()
        h.type("shi")
        assertEquals(listOf("十", "试", "是"), h.candidates.take(3))
    }

    @Test
    fun aBackspaceRightAfterASyncTakesBackNothingTheCommitBeforeItLearned() {
        val h = ServiceHarness()
        h.type("shi"); h.service.keyRouter.selectCandidate(h.candidates.indexOf("十")); h.settle()
        // As on librime 1.8.5, the sync (a backup's) keeps the pick, as its snapshot does: the backspace after it deletes 十 alone.
        SyncManager.syncNow(h.service).getOrThrow()
        h.type("delete", "shi")
        assertEquals("十", h.candidates.first())
    }

    /** 十 picked twice for shi, then a desktop's snapshot (its tick 20) with [rows] merged in. */
    private fun tenPickedTwiceThenSyncedWith(rows: String): ServiceHarness {
        val h = ServiceHarness()
        repeat(2) { h.type("shi"); h.service.keyRouter.selectCandidate(h.candidates.indexOf("十")); h.settle() }
        val snapshot = File(h.service.cacheDir, "desktop.userdb.txt").apply { writeText("# Rime user dictionary\n#@/db_name\trime_ice\n#@/tick\t20\n$rows") }
        SyncManager.mergeSnapshots(h.service, listOf(snapshot)).getOrThrow()
        return h
    }
}
