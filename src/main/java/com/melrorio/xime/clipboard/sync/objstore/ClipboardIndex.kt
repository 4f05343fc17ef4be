package com.melrorio.xime.clipboard.sync.objstore

/**
 * Live items and deletion tombstones travel together in one index.
 */
data class ClipboardIndex(
        val updatedAt: Long,
        val sha256: String,
        val items: List<ClipboardIndexItem>,
        val tombstones: List<ClipboardTombstone>
)
