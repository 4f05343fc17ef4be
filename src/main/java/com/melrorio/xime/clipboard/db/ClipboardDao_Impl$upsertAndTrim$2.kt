/*
 * Carries upsertAndTrim's arguments into the transaction Room runs, and on invoke passes them
 * unchanged to the DAO's in-transaction body.
 */
package com.melrorio.xime.clipboard.db

import kotlin.coroutines.Continuation

/** The transaction body that ClipboardDao_Impl.upsertAndTrim hands to Room. */
internal class `ClipboardDao_Impl$upsertAndTrim$2`(
    private val dao: ClipboardDao_Impl,
    private val text: String,
    private val now: Long,
    private val maxItems: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        dao.__upsertAndTrimInTransaction(text, now, maxItems)
    }
}
