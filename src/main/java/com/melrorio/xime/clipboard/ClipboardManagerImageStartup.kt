/*
 * Performs two startup cleanups: image quota enforcement while holding imageMutex, then a
 * MediaBridge stale sweep. Each runs in its own runCatching, so a failure is logged and the next
 * step still runs.
 */
package com.melrorio.xime.clipboard

import android.util.Log
import kotlinx.coroutines.sync.withLock

internal class ClipboardManagerImageStartup(private val manager: ClipboardManager) {
    suspend operator fun invoke() {
        runCatching {
            manager.imageMutex.withLock {
                val tuning = manager.imageLimits()
                manager.enforceImageQuotaLocked(tuning)
            }
        }.onFailure { Log.w("ClipboardManager", "Clipboard image startup cleanup failed", it) }
        runCatching {
            MediaBridge.sweepStale(manager.context)
        }.onFailure {
            Log.w("ClipboardManager", "Media bridge startup sweep failed", it)
        }
    }
}
