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
{
    companion object {
        /** An index of [items] and [tombstones], both in uuid order, with the digest over them. */
        fun build(items: List<ClipboardIndexItem>, tombstones: List<ClipboardTombstone>, updatedAt: Long): ClipboardIndex =
            ClipboardIndexCalculator.build(items, tombstones, updatedAt)

        fun canonicalItemsJson(items: List<ClipboardIndexItem>): String = ClipboardIndexCalculator.canonicalItemsJson(items)
    }
}
