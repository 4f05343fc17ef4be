package com.melrorio.xime.clipboard

import android.util.Log

/**
 * Remove unpinned entries beyond [max] when the unpinned count exceeds it,
 * together with their associated files.
 */
internal class EnforceItemLimit(
    private val manager: ClipboardManager,
    private val max: Int,
) {
    /**
     * Any failure is logged and swallowed here, so callers never see an error from trimming.
     */
    suspend operator fun invoke() {
        try {
            val total = manager.dao.countUnpinned()
            if (total <= max) return

            // With 105 unpinned entries and max 100, trimImages is asked to remove 5.
            val toRemove = total - max
            val deleted = manager.dao.trimImages(toRemove)
            if (deleted.isEmpty()) return

            val ids = deleted.map { it.id }
            manager.deleteEntriesAndFiles(ids)
            Log.d("ClipboardManager", "trimmed ${deleted.size} clipboard entries (limit $max)")
        } catch (e: Throwable) {
            Log.w("ClipboardManager", "enforceItemLimit failed", e)
        }
    }
}
