package com.melrorio.xime.clipboard.sync.objstore

import org.json.JSONObject

data class ClipboardTombstone(
        @JvmField val uuid: String,
        val deletedAt: Long
) {
    /**
     * Writes the keys uuid and deletedAt, with deletedAt kept as a JSON number.
     */
    fun toJson(): JSONObject = JSONObject().put("uuid", uuid).put("deletedAt", deletedAt)

    /** The order the sync's readers and the tombstone store build one in: time first. */
    constructor(deletedAt: Long, uuid: String) : this(uuid, deletedAt)
}
