package com.melrorio.xime.plugin.core.api

import android.content.Context

/** A backup kept on the plugin's remote store. */
data class RemoteBackupEntry(
    val id: String,
    val name: String,
    val size: Long = 0L,
    val modifiedAt: Long = 0L,
)

/** A plugin that keeps backups of the app's data on a remote store. */
interface BackupPlugin {
    suspend fun backupToCloud(context: Context): Result<Unit>

    suspend fun syncAll(context: Context): Result<Int>

    suspend fun listBackups(): List<RemoteBackupEntry>?

    suspend fun deleteBackup(id: String): Boolean

    /** The dictionary sync snapshots among the plugin's remote files (named rime-sync-...). */
    suspend fun listSync(context: Context): List<RemoteBackupEntry> =
        listBackups().orEmpty().filter { it.name.startsWith("rime-sync-") }
}

/** A plugin that syncs clipboard entries with a remote store (the sync settings pick one). */
interface ClipboardSyncPlugin
