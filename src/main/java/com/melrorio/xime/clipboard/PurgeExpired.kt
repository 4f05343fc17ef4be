/*
 * Deletes clipboard entries older than a cutoff computed from now and a minute count, together
 * with their files, then schedules the next purge; lookup or deletion failures are only logged.
 */
package com.melrorio.xime.clipboard

import android.util.Log

/**
 * Remove all entries older than [minutes] minutes before [now] and
 * schedule the next purge.
 */
internal class PurgeExpired(
    private val manager: ClipboardManager,
    private val now: Long,
    private val minutes: Int,
) {
    suspend operator fun invoke() {
        try {
            // The Long literal keeps the product in Long; for example, minutes=30 gives now minus
            // 1,800,000 ms.
            val cutoff = now - minutes * 60_000L
            val expired = manager.dao.findExpired(cutoff)
            Log.d("ClipboardManager", "purgeExpired: cutoff=$cutoff expired=${expired.size}")
            if (expired.isNotEmpty()) {
                val ids = expired.map { it.id }
                manager.deleteEntriesAndFiles(ids)
                Log.d(
                    "ClipboardManager",
                    "purged ${expired.size} expired clipboard entries (>${minutes}min)",
                )
            }
        } catch (e: Throwable) {
            Log.w("ClipboardManager", "purgeExpired failed", e)
        }
        // Sits outside the try, so a failed purge still schedules the next one.
        manager.scheduleNextPurge()
    }
}
