package com.melrorio.xime.clipboard

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Bridges a local file into a `content://` URI other apps can read, via a transient MediaStore
 * Downloads entry. The file is copied while the row is `IS_PENDING`, so readers only ever see a
 * complete file.
 *
 * API 29+ only. Rows can be removed shortly after insertion by a coroutine-driven cleanup, and
 * [sweepStale] reaps leftovers from a prior process death.
 */
object MediaBridge {

    /**
     * SupervisorJob keeps one failed cleanup from cancelling the others. IO suits the blocking
     * resolver calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Pending cleanup per Uri, so re-bridging reschedules the cleanup instead of leaking a second job. */
    private val cleanupJobs = ConcurrentHashMap<Uri, Job>()

    /**
     * Copy [file] to a Downloads entry and return its `content://` Uri, or null if it could not be
     * written. [mime] is the file's mime type; [scheduleCleanup] removes the entry again later.
     */
    fun insert(context: Context, file: File, mime: String, scheduleCleanup: Boolean): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        // The application context lets the delayed cleanup outlive the caller without holding an
        // Activity.
        val app = context.applicationContext
        return try {
            val resolver = app.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, file.name)
                put(MediaStore.Downloads.MIME_TYPE, mime)
                put(MediaStore.Downloads.RELATIVE_PATH, RELATIVE_PATH)
                put(MediaStore.Downloads.IS_PENDING, 1)
            }
            val uri = resolver.insert(MediaStore.Downloads.getContentUri("external_primary"), values)
                ?: return null
            try {
                resolver.openOutputStream(uri)?.use { out ->
                    file.inputStream().use { it.copyTo(out) }
                } ?: run { resolver.delete(uri, null, null); return null }
                // Flip to non-pending so the entry becomes visible to readers.
                resolver.update(uri, ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, 0) }, null, null)
                if (scheduleCleanup) scheduleCleanup(uri, app)
                uri
            } catch (e: Exception) {
                // Remove the half-written row so no pending entry is left behind. Rethrowing lets
                // the outer catch log it and return null.
                runCatching { resolver.delete(uri, null, null) }
                throw e
            }
        } catch (e: Exception) {
            Log.w(TAG, "bridge insert failed (${file.name})", e)
            null
        }
    }

    /** Schedule removal of [uri]. Reschedules (never duplicates) for the same Uri. */
    private fun scheduleCleanup(uri: Uri, app: Context) {
        // Cancel the earlier job first, or its timer would delete this Uri right after it was
        // bridged again.
        cleanupJobs.remove(uri)?.cancel()
        cleanupJobs[uri] = scope.launch {
            try {
                delay(CLEANUP_DELAY_MS)
                app.contentResolver.delete(uri, null, null)
                Log.i(TAG, "bridge removed $uri")
            } catch (_: Exception) {
            } finally {
                cleanupJobs.remove(uri)
            }
        }
    }

    /**
     * One-shot sweep of bridge entries we own that are older than [MAX_AGE_MS], to reap anything a
     * prior process death left behind (cleanup jobs don't survive it).
     */
    fun sweepStale(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        try {
            val app = context.applicationContext
            // DATE_ADDED is stored in seconds, so the cutoff is converted from milliseconds; a
            // 5-minute MAX_AGE_MS gives now_seconds - 300.
            val cutoff = (System.currentTimeMillis() - MAX_AGE_MS) / 1000
            val selection =
                "(${MediaStore.MediaColumns.OWNER_PACKAGE_NAME} = ?) AND " +
                "(${MediaStore.MediaColumns.RELATIVE_PATH} = ?) AND " +
                "(${MediaStore.MediaColumns.DATE_ADDED} < ?)"
            // Matching on owner package and bridge path limits the sweep to this app's own bridge
            // entries.
            val args = arrayOf(app.packageName, RELATIVE_PATH, cutoff.toString())
            val deleted = app.contentResolver.delete(
                MediaStore.Files.getContentUri("external_primary"), selection, args
            )
            if (deleted > 0) Log.i(TAG, "swept $deleted stale bridge image(s)")
        } catch (e: Exception) {
            Log.w(TAG, "bridge sweep failed", e)
        }
    }

    private const val TAG = "MediaBridge"
    private const val RELATIVE_PATH = "Download/Xime/"
    private const val CLEANUP_DELAY_MS = 30_000L
    /**
     * This is well above CLEANUP_DELAY_MS (300 s against 30 s), so the sweep never reaps an entry
     * whose cleanup is still pending.
     */
    private const val MAX_AGE_MS = 5 * 60_000L
}
