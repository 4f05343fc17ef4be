/*
 * Fingerprints the object storage settings so that a sync round can tell whether its target
 * changed while it ran.
 */
package com.melrorio.xime.clipboard.sync.objstore

import android.content.SharedPreferences

import java.security.MessageDigest

import kotlin.text.Charsets

object SavedSyncTarget {

    val CONFIG_KEYS = setOf(
        "os_protocol", "os_endpoint", "os_bucket",
        "os_ak", "os_sk", "os_sk_enc", "os_private",
    )

    /**
     * Sorted keys, each absent value written as empty, joined by newlines and hashed to SHA-256
     * hex.
     */
    fun identity(prefs: SharedPreferences): String {
        val joined = CONFIG_KEYS.sorted().joinToString("\n") { k ->
            "$k=${prefs.all[k] ?: ""}"
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(joined.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
