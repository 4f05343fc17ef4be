/*
 * Checks FontImporter.importFromUri: a font file is copied into filesDir/rime/fonts and its path
 * under rime is returned, while a file it cannot take is refused with a message and no copy.
 */
package com.melrorio.xime.settings

import android.net.Uri
import com.melrorio.xime.MainActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontImporterTest {

    @Test
    fun aPickedFontIsCopiedIntoTheRimeFontsAndOtherFilesAreRefused() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A small payload is enough, since only the exact bytes of the copy are compared.
        val bytes = byteArrayOf(0, 1, 0, 0, 7)
        // The extension is upper case, and both the name and its case are expected to be kept in
        // the imported path.
        val picked = File(activity.cacheDir, "Hand.TTF").apply { writeBytes(bytes) }
        val imported = FontImporter.importFromUri(activity, Uri.fromFile(picked))
        assertEquals(FontImporter.Imported("fonts/Hand.TTF"), imported)
        // relativePath is resolved against filesDir/rime.
        assertArrayEquals(bytes, File(activity.filesDir, "rime/" + imported.relativePath).readBytes())

        val text = File(activity.cacheDir, "notes.txt").apply { writeText("x") }
        // A .txt file is refused with an IllegalArgumentException, whose message ends with the
        // file name.
        val error = assertThrows(IllegalArgumentException::class.java) { FontImporter.importFromUri(activity, Uri.fromFile(text)) }
        assertEquals("不支持的字体格式：notes.txt", error.message)
        assertFalse(File(activity.filesDir, "rime/fonts/notes.txt").exists())
    }
}
