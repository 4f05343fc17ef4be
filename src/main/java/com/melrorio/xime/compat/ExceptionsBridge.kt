package com.melrorio.xime.compat

import com.melrorio.xime.clipboard.sync.objstore.ClipboardIndexCalculator
import com.melrorio.xime.clipboard.sync.objstore.ClipboardTombstone

/** What the compiled-style Java files reach as kotlin.ExceptionsKt (members the minifier moved there). */
object ExceptionsKt {
    @JvmStatic
    fun until(start: Int, endExclusive: Int): IntRange = start until endExclusive

    @JvmStatic
    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    @JvmStatic
    fun `mergeTombstones$Xime_app_release`(tombstones: List<ClipboardTombstone>): List<ClipboardTombstone> =
        ClipboardIndexCalculator.mergeTombstones(tombstones)
}
