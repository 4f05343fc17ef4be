/*
 * Checks BackupManager's archive round trip and its handling of crafted archives. The first test
 * fills the Rime folder, the enabled schemas and the public preferences, then backs them up into
 * memory. It then wipes everything and restores, checking each piece comes back. The other tests
 * feed hand-built zips through restore to cover an entry that escapes the folder and entries
 * competing for the same snapshot path.
 */
package com.melrorio.xime.settings

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The Rime folder is created with the test instance, so the files below can be written
     * straight into it.
     */
    private val rime = SchemaManager.getRimeDir(app).also { it.mkdirs() }

    @Test
    fun localBackupRestoresRimeFilesDictionariesAndSettings() {
        File(rime, "rime_ice.custom.yaml").writeText("patch:\n  menu/page_size: 7\n")
        // The snapshot Rime's sync wrote for this installation.
        File(rime, "installation.yaml").writeText("installation_id: \"phone\"\n")
        File(rime, "sync/phone").mkdirs()
        // The folder name matches the installation_id above; after restore the file is expected
        // under sync/restored instead.
        File(rime, "sync/phone/rime_ice.userdb.txt").writeText("你好\tni hao\t3\nshi \t是\tc=-1 d=0 t=0\n")
        File(rime, "build").mkdirs()
        // Build output is written only so the test can show that it is not brought back by
        // restore.
        File(rime, "build/rime_ice.prism.bin").writeText("compiled")
        SchemaManager.setEnabledSchemas(app, listOf("rime_ice"))
        SettingsPreferences.setCurrentSchema(app, "rime_ice")
        SettingsPreferences.getPrefsPublic(app).edit().putInt("keyboard_text_scale", 120).putBoolean("stt_enabled", true).commit()

        val backup = ByteArrayOutputStream()
        assertEquals(1, BackupManager().backup(app, backup))

        // Both the folder and the preferences are wiped, so everything checked afterwards can only
        // have come from the archive.
        rime.deleteRecursively()
        SettingsPreferences.getPrefsPublic(app).edit().clear().commit()
        val outcome = BackupManager().restore(app, backup.toByteArray().inputStream())

        // Both counts must match exactly; the one dictionary snapshot is the userdb text written
        // under sync/phone.
        assertEquals(BackupManager.RestoreOutcome(entryCount = 6, dictSnapshotCount = 1), outcome)
        assertEquals("patch:\n  menu/page_size: 7\n", File(rime, "rime_ice.custom.yaml").readText())
        // The tabs and the trailing space in "shi " must survive byte for byte.
        assertEquals("你好\tni hao\t3\nshi \t是\tc=-1 d=0 t=0\n", File(rime, "sync/restored/rime_ice.userdb.txt").readText())
        assertFalse(File(rime, "build").exists())
        assertEquals(listOf("rime_ice"), SchemaManager.getEnabledSchemas(app))
        assertEquals(120, SettingsPreferences.getKeyboardTextScale(app))
        assertTrue(SettingsPreferences.isSttEnabled(app))
        assertEquals("rime_ice", SettingsPreferences.getCurrentSchema(app))
    }

    @Test(expected = java.io.IOException::class)
    fun aBackupEntryLeavingTheRimeFolderIsRefused() {
        // The name climbs two levels above rime/, and restore must refuse it with an IOException.
        BackupManager().restore(app, zipOf("rime/../../escape.txt" to "x"))
    }

    @Test
    fun theBackupsOwnSnapshotStaysOverAnOlderOneTheRimeFolderHeld() {
        // The Rime folder's sync/restored/ went into the backup too; the zip's order is the folder's.
        BackupManager().restore(app, zipOf("dicts/rime_ice.userdb.txt" to "新\txin\t2\n", "rime/sync/restored/rime_ice.userdb.txt" to "旧\tjiu\t1\n"))
        assertEquals("新\txin\t2\n", File(rime, "sync/restored/rime_ice.userdb.txt").readText())
    }

    /**
     * Entries are written in the order given, which the snapshot test relies on; the result is a
     * fresh stream over the finished zip.
     */
    private fun zipOf(vararg entries: Pair<String, String>) = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            for ((name, text) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
    }.toByteArray().inputStream()
}
