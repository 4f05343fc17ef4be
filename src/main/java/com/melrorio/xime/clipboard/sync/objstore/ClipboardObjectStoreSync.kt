package com.melrorio.xime.clipboard.sync.objstore

import android.content.Context

import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.db.ClipboardDao

class ClipboardObjectStoreSync(
        private val context: Context,
        private val clipboardManager: ClipboardManager,
        private val clipboardDao: ClipboardDao
) {
    /**
     * Outcome of one sync run: counts on success, none when skipped, a message on failure.
     */
    sealed class SyncOutcome {
        data class Success(val uploaded: Int, val downloaded: Int, val deleted: Int) : SyncOutcome()
        object Skipped : SyncOutcome()
        data class Failure(val message: String) : SyncOutcome()
    }
}
