/*
 * One remote index entry: content uuid, content digest, timestamp and entry type, as written to
 * the index JSON.
 */
package com.melrorio.xime.clipboard.sync.objstore

data class ClipboardIndexItem(
        @JvmField val uuid: String,
        val sha256: String,
        val updatedAt: Long,
        val type: String
)
