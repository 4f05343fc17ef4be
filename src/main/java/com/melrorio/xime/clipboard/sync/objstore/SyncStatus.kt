package com.melrorio.xime.clipboard.sync.objstore

/**
 * The clipboard sync's state for the settings screen: [phase] 0 idle, 1 last run succeeded or was
 * skipped, 2 running, 3 last run failed (with [message]).
 */
data class SyncStatus(val phase: Int = 0, val message: String? = null, val finishedAt: Long = 0L)
