/*
 * Copies files from the Rime data directory into public Downloads/XimeGboard/rime. exportAll walks
 * that directory in path order, filters each relative path through shouldExport and passes the
 * files that remain to writeFile, tallying the count and size of successful writes. Before Android
 * Q, writeFile copies to the file system directly; from Q on it goes through MediaStore, reusing
 * the row findExisting locates.
 */
package com.melrorio.xime.settings

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileInputStream

object RimeDataExporter {
    private const val ROOT_DIR = "XimeGboard"
    private const val SUB_DIR = "rime"

    /**
     * Matches display name and relative path exactly, including the trailing slash writeFile
     * builds; returns the first row's content URI, or null when the cursor is null or empty.
     */
    fun findExisting(context: Context, displayName: String, relativePath: String): Uri? {
        val contentUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?"
        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            selection,
            arrayOf(displayName, relativePath),
            null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                return Uri.withAppendedPath(contentUri, id.toString())
            }
        }
        return null
    }

    internal fun shouldExport(path: String): Boolean {
        // Backslashes become slashes first, so "x\build\y" is rejected like "x/build/y";
        // "a.userdb/f" and "dict.bin" are skipped too.
        val normalized = path.replace('\\', '/')
        return !normalized.startsWith("build/") &&
            !normalized.contains("/build/") &&
            !normalized.contains(".userdb/") &&
            !normalized.endsWith(".userdb") &&
            !normalized.startsWith(".git/") &&
            !normalized.contains("/.git/") &&
            !normalized.endsWith(".bin") &&
            !normalized.endsWith(".gram") &&
            !normalized.endsWith(".db") &&
            !normalized.endsWith(".db-journal")
    }

    fun writeFile(context: Context, path: String, file: File): Boolean {
        // For "a/b/c.yaml", subPath is "a/b" and name is "c.yaml"; for "c.yaml", subPath is empty
        // and name is the whole path.
        val subPath = path.substringBeforeLast('/', "").trim('/')
        val name = path.substringAfterLast('/', path)

        return try {
            // Below Q, the file goes to public Downloads directly, creating folders as needed and
            // overwriting any existing copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val dir = if (subPath.isEmpty()) File(downloads, "$ROOT_DIR/$SUB_DIR") else File(File(downloads, "$ROOT_DIR/$SUB_DIR"), subPath)
                if (!dir.exists() && !dir.mkdirs()) return false
                val f = File(dir, name)
                file.copyTo(f, overwrite = true)
                true
            } else {
                // The same string is used for both the lookup and the insert, so a repeat export
                // finds the earlier row.
                val relativePath = if (subPath.isEmpty()) {
                    "${Environment.DIRECTORY_DOWNLOADS}/$ROOT_DIR/$SUB_DIR/"
                } else {
                    "${Environment.DIRECTORY_DOWNLOADS}/$ROOT_DIR/$SUB_DIR/$subPath/"
                }
                val resolver = context.contentResolver
                var uri = findExisting(context, name, relativePath)

                if (uri == null) {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                        put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    }
                    uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                }

                if (uri == null) return false
                // Mode "wt" truncates an existing entry, so a shorter file leaves no old bytes
                // behind; a null stream counts as failure.
                resolver.openOutputStream(uri, "wt")?.use { out ->
                    FileInputStream(file).use { it.copyTo(out) }
                } ?: return false
                true
            }
        } catch (e: Exception) {
            // Any exception is logged and returned as false, letting exportAll go on to the next
            // file.
            Log.w("RimeDataExporter", "writeFile failed: $path", e)
            false
        }
    }

    /**
     * Copies the Rime folder's own files (as [shouldExport] keeps them) to Download/XimeGboard/rime,
     * keeping their sub-folders; files that fail to write are skipped.
     */
    fun exportAll(context: Context): RimeDataExportSummary {
        val rimeDir = SchemaManager.getRimeDir(context)
        var count = 0
        var bytes = 0L
        // bytes counts only files that passed the filter and were written successfully.
        rimeDir.walkTopDown().filter { it.isFile }.sortedBy { it.path }.forEach { file ->
            val path = file.toRelativeString(rimeDir).replace('\\', '/')
            if (shouldExport(path) && writeFile(context, path, file)) {
                count++
                bytes += file.length()
            }
        }
        return RimeDataExportSummary(count, bytes)
    }
}
