/*
 * Finds where Rime data lives. It uses a directory saved in private preferences while that is
 * still an absolute, existing directory, and falls back to the app's internal "rime" folder
 * otherwise. It also checks all-files access, maps storage document ids to files, and copies data
 * trees.
 */
package com.melrorio.xime.settings

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File

internal object RimeStorage {
    private const val PREFS = "rime_storage"
    private const val KEY = "custom_dir"
    fun customTarget(context: Context): File? {
        val path = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null).orEmpty()
        // A blank stored value, or a path that is relative or no longer a directory, gives null,
        // so callers fall back to the default.
        return path.takeIf { it.isNotBlank() }?.let(::File)?.takeIf { it.isAbsolute && it.isDirectory }
    }
    fun currentPath(context: Context): String = customTarget(context)?.absolutePath ?: File(context.filesDir, "rime").absolutePath
    /**
     * isExternalStorageManager exists only from API R, so older versions report access as granted.
     */
    fun hasAllFilesAccess(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()

    // Maps a storage document id ("raw:/path" or "volume:relative/path") to a local file.
    internal fun pathFromDocumentId(documentId: String): File? = runCatching {
        if (documentId.startsWith("raw:", ignoreCase = true)) {
            File(documentId.removePrefix("raw:")).takeIf(File::isDirectory)
        } else {
            val parts = documentId.split(':', limit = 2)
            if (parts.size != 2) return null
            // For example, "primary:Rime/" maps to Rime under the external storage directory,
            // while "ABCD:x" maps to /storage/ABCD/x.
            val root = if (parts[0].equals("primary", ignoreCase = true)) {
                Environment.getExternalStorageDirectory()
            } else {
                File("/storage", parts[0])
            }
            if (!root.isDirectory) return null
            File(root, parts[1].trim('/'))
        }
    }.getOrNull()

    // Copies everything except the build directory, without overwriting existing files.
    fun copyTree(source: File, target: File) {
        if (!source.isDirectory) return
        source.walkTopDown().forEach { src ->
            val relative = src.toRelativeString(source).replace('\\', '/')
            // An empty relative path is the source root itself. Build entries are still visited by
            // the walk but skipped one by one.
            if (relative.isEmpty() || relative == "build" || relative.startsWith("build/")) return@forEach
            val dst = File(target, relative)
            if (src.isDirectory) dst.mkdirs() else {
                dst.parentFile?.mkdirs()
                // Files already present at the target are kept, so re-copying never replaces user
                // edits.
                if (!dst.exists()) src.copyTo(dst)
            }
        }
    }
}
