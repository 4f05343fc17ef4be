/*
 * Bundles an object storage config with sync flags, a last-sync time and backup progress, message
 * and error state into one immutable data value.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.objectstorage.ObjectStorageConfig

data class StorageOverviewState(
    val config: ObjectStorageConfig,
    val autoSync: Boolean,
    val builtin: Boolean,
    val pushOnly: Boolean,
    val fullBackup: Boolean,
    val lastSyncAt: Long,
    val backingUp: Boolean,
    val backupMessage: String?,
    val backupError: Boolean,
)
