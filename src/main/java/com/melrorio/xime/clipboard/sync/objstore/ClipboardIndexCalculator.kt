package com.melrorio.xime.clipboard.sync.objstore

import java.security.MessageDigest
import org.json.JSONObject

/**
 * The index arithmetic of the clipboard sync: entries and tombstones meet by uuid (the content
 * hash), and for each uuid the newer of its item and its tombstone wins.
 */
object ClipboardIndexCalculator {
    /** One item per uuid, the most recently used, in uuid order. */
    fun mergeByUuid(items: List<ClipboardIndexItem>): List<ClipboardIndexItem> =
        items.groupBy { it.uuid }.values.map { same -> same.maxBy { it.updatedAt } }
            .sortedWith(`ClipboardIndexCalculator$mergeByUuid$$inlined$sortedBy$1`(0))

    /** One tombstone per uuid, the latest delete, in uuid order. */
    fun mergeTombstones(tombstones: List<ClipboardTombstone>): List<ClipboardTombstone> =
        tombstones.groupBy { it.uuid }.values.map { same -> same.maxBy { it.deletedAt } }
            .sortedWith(`ClipboardIndexCalculator$mergeByUuid$$inlined$sortedBy$1`(2))

    fun canonicalItemsJson(items: List<ClipboardIndexItem>): String =
        mergeByUuid(items).joinToString(",", "[", "]") {
            "{\"uuid\":${JSONObject.quote(it.uuid)},\"sha256\":${JSONObject.quote(it.sha256)}," +
                "\"updatedAt\":${it.updatedAt},\"type\":${JSONObject.quote(it.type)}}"
        }

    /** The digest covers items and tombstones, not the index's own time. */
    fun build(items: List<ClipboardIndexItem>, tombstones: List<ClipboardTombstone>, updatedAt: Long): ClipboardIndex {
        val sortedItems = mergeByUuid(items)
        val sortedTombstones = mergeTombstones(tombstones)
        val canonical = "{\"items\":${canonicalItemsJson(sortedItems)},\"tombstones\":" +
            sortedTombstones.joinToString(",", "[", "]") { "{\"uuid\":${JSONObject.quote(it.uuid)},\"deletedAt\":${it.deletedAt}}" } + "}"
        val sha = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return ClipboardIndex(updatedAt, sha, sortedItems, sortedTombstones)
    }
}

fun build(items: List<ClipboardIndexItem>, tombstones: List<ClipboardTombstone>, updatedAt: Long): ClipboardIndex =
    ClipboardIndexCalculator.build(items, tombstones, updatedAt)

/**
 * Both sides' items and tombstones merged: an item lives unless a tombstone at least as new
 * deletes it, and a tombstone goes when its item was copied again later. Live items only one side
 * has are uploaded or downloaded; remote content of deleted items is removed.
 */
fun merge(local: ClipboardIndex, remote: ClipboardIndex): SyncPlan {
    val tombstones = ClipboardIndexCalculator.mergeTombstones(local.tombstones + remote.tombstones)
    val deletedAt = tombstones.associate { it.uuid to it.deletedAt }
    val live = ClipboardIndexCalculator.mergeByUuid(local.items + remote.items)
        .filter { item -> deletedAt[item.uuid]?.let { it < item.updatedAt } ?: true }
    val liveIds = live.map { it.uuid }.toSet()
    val localIds = local.items.map { it.uuid }.toSet()
    val remoteIds = remote.items.map { it.uuid }.toSet()
    return SyncPlan(
        live.filter { it.uuid in localIds && it.uuid !in remoteIds }.map { it.uuid },
        live.filter { it.uuid in remoteIds && it.uuid !in localIds }.map { it.uuid },
        remote.items.filter { it.uuid !in liveIds }.map { it.uuid }.distinct(),
        live,
        tombstones.filter { it.uuid !in liveIds },
    )
}

/** This device's history replaces the remote one: nothing comes down, remote extras are removed. */
fun pushOnly(local: ClipboardIndex, remote: ClipboardIndex): SyncPlan {
    val items = ClipboardIndexCalculator.mergeByUuid(local.items)
    val localIds = items.map { it.uuid }.toSet()
    val remoteIds = remote.items.map { it.uuid }.toSet()
    return SyncPlan(
        items.filter { it.uuid !in remoteIds }.map { it.uuid },
        emptyList<String>(),
        remoteIds.filter { it !in localIds },
        items,
        ClipboardIndexCalculator.mergeTombstones(local.tombstones).filter { it.uuid !in localIds },
    )
}
