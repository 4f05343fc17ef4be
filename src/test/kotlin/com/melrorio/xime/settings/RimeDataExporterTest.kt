/*
 * Checks that RimeDataExporter.exportAll copies the Rime folder's own files into the Downloads
 * collection through MediaStore, leaving out build/ and rime_ice.userdb/. The nested Downloads
 * provider keeps each inserted row as a relative path and display name pair. A row's list index
 * serves as its URI tail and its _ID, and each row is backed by a file under the provider's cache
 * dir. The test reads those files to check content and reads the row list to check that a second
 * export reuses rows.
 */
package com.melrorio.xime.settings

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RimeDataExporterTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's Downloads collection: rows by display name and relative path, each a file. */
    class Downloads : ContentProvider() {
        // Each pair holds the relative path, then the display name, in insert order; a row's index
        // is its id everywhere else in the provider.
        val rows = mutableListOf<Pair<String, String>>()
        val dir: File by lazy { File(context!!.cacheDir, "downloads").also { it.mkdirs() } }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) to values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
            return Uri.withAppendedPath(uri, rows.lastIndex.toString())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID))
            // The first selection argument is matched against the display name and the second
            // against the relative path, so the exporter must pass them in that order. A hit
            // returns the row index as _ID, and the test's second export expects that row to be
            // reused.
            rows.forEachIndexed { id, (path, name) -> if (name == args!![0] && path == args[1]) cursor.addRow(arrayOf<Any>(id.toLong())) }
            return cursor
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val (path, name) = rows[uri.lastPathSegment!!.toInt()]
            // The relative path ends in a slash, so path + name gives e.g.
            // Download/XimeGboard/rime/lua/date.lua under dir. MODE_CREATE is added so that the
            // first open of a new row creates its file.
            val file = File(dir, path + name).also { it.parentFile!!.mkdirs() }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
        }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun rimeFolderIsExportedToDownloadsWithoutBuildOutputOrUserDatabases() {
        // Registering the provider under MediaStore's authority sends resolver calls on MediaStore
        // URIs to it.
        val downloads = Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        val rime = SchemaManager.getRimeDir(app).also { it.mkdirs() }
        File(rime, "default.custom.yaml").writeText("patch:\n")
        File(rime, "lua").mkdirs()
        File(rime, "lua/date.lua").writeText("return 1")
        File(rime, "build").mkdirs()
        File(rime, "build/rime_ice.prism.bin").writeText("compiled")
        File(rime, "rime_ice.userdb").mkdirs()
        File(rime, "rime_ice.userdb/CURRENT").writeText("db")

        val summary = RimeDataExporter.exportAll(app)
        // 15 is the 7 bytes of "patch:\n" plus the 8 of "return 1"; the build and userdb folders
        // add nothing.
        assertEquals(RimeDataExportSummary(2, 15L), summary)
        assertEquals(
            listOf("Download/XimeGboard/rime/" to "default.custom.yaml", "Download/XimeGboard/rime/lua/" to "date.lua"),
            downloads.rows,
        )
        assertEquals("return 1", File(downloads.dir, "Download/XimeGboard/rime/lua/date.lua").readText())

        // A second export writes over the same rows instead of adding new ones.
        File(rime, "lua/date.lua").writeText("return 2")
        RimeDataExporter.exportAll(app)
        assertEquals(2, downloads.rows.size)
        assertEquals("return 2", File(downloads.dir, "Download/XimeGboard/rime/lua/date.lua").readText())
    }
}
