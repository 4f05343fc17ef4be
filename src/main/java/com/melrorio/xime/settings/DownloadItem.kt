package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer

/** A downloadable file of a market index: where it is, its hash and its size. */
data class DownloadItem(
    val url: String = "",
    val sha256: String? = null,
    val size: String? = null,
    val sizeBytes: Long? = null,
) {
    /** The decoder's constructor: bit i of [seen] is set when element i was read. */
    internal constructor(seen: Int, url: String?, sha256: String?, size: String?, sizeBytes: Long?) : this(
        if (seen and 1 != 0) url!! else "",
        if (seen and 2 != 0) sha256 else null,
        if (seen and 4 != 0) size else null,
        if (seen and 8 != 0) sizeBytes else null,
    )

    companion object {
        fun serializer(): KSerializer<DownloadItem> = DownloadItemSerializer
    }
}
