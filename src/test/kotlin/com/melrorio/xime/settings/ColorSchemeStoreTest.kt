/*
 * Checks StorageStats' colour-scheme store and its hex colour helpers. Schemes are upserted by id,
 * and the returned list shows their order. A backup taken through BackupManager must bring a
 * deleted scheme back to its old place. The hex tests pin parsing with and without alpha and
 * formatting that drops an opaque alpha.
 */
package com.melrorio.xime.settings

import com.melrorio.xime.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorSchemeStoreTest {

    @Test
    fun savedSchemesKeepTheirPlaceAndSurviveABackup() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val first = StorageStats.defaultScheme().copy(id = "a")
        // first already holds the base name, so uniqueName is expected to add " 2".
        val second = first.copy(id = "b", name = StorageStats.uniqueName(first.name, listOf(first)))
        StorageStats.upsert(activity, first)
        StorageStats.upsert(activity, second)
        val renamed = first.copy(name = "Blue", light = first.light.copy(accent = "#0000FF"))
        // Upserting an existing id replaces it in place: the renamed scheme stays ahead of second.
        assertEquals(listOf(renamed, second), StorageStats.upsert(activity, renamed))
        assertEquals("我的配色 2", second.name)

        val backup = java.io.ByteArrayOutputStream().also { BackupManager().backup(activity, it) }.toByteArray()
        StorageStats.delete(activity, "a")
        assertEquals(listOf(second), StorageStats.load(activity))
        // Restoring the backup taken before the delete puts "a" back ahead of "b".
        BackupManager().restore(activity, backup.inputStream())
        assertEquals(listOf(renamed, second), StorageStats.load(activity))
    }

    @Test
    fun hexColorsReadAndWriteWithAndWithoutAlpha() {
        // Surrounding space is trimmed, and six digits get opaque FF alpha; five digits or non-hex
        // letters give null.
        assertEquals(0xFF1A73E8L, StorageStats.parseHexColor(" #1a73e8"))
        assertEquals(0x801A73E8L, StorageStats.parseHexColor("#801A73E8"))
        assertNull(StorageStats.parseHexColor("#12345"))
        assertNull(StorageStats.parseHexColor("#GG0000"))
        assertEquals("#1A73E8", StorageStats.formatHexColor(0xFF1A73E8L))
        assertEquals("#801A73E8", StorageStats.formatHexColor(0x801A73E8L))
    }
}
