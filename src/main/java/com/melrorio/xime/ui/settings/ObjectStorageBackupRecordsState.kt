/*
 * Immutable snapshot of a backup-records list, keeping load status and per-entry operation
 * feedback in separate fields.
 */
package com.melrorio.xime.ui.settings

data class ObjectStorageBackupRecordsState(
    val entries: List<ObjectStorageBackupEntry> = emptyList(),
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val loadError: String? = null,
    val busyKey: String? = null,
    val message: String? = null,
    val operationError: String? = null,
)
