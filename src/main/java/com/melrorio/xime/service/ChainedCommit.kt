package com.melrorio.xime.service

/**
 * Chained input: while [active], chosen candidates gather in [delegate] instead of going to the
 * editor, and are committed together at the end.
 */
class ChainedCommit {
    val delegate = StringBuilder()
    var active = false
}

/** Notes the service's own writes to the editor, so a caret move they cause is told from the user's. */
class SelfWriteCaret {
    var lastLength = 0
        private set
    var lastAt = 0L
        private set

    fun noteWrite(length: Int, atMillis: Long) {
        lastLength = length
        lastAt = atMillis
    }

    /** True for a selection change within [windowMs] of the last own write. */
    fun isOwnMove(nowMillis: Long, windowMs: Long = 200L): Boolean = lastAt > 0 && nowMillis - lastAt <= windowMs
}
