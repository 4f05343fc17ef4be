package com.melrorio.xime.ui.settings

import com.melrorio.xime.objectstorage.ObjectStorageBackupManager

/** Where the backup records screen lists, restores and deletes the cloud backups. */
interface ObjectStorageBackupRecordsRepository {
    suspend fun list(): Result<List<ObjectStorageBackupManager.BackupEntry>>

    /** The message to show once [entry] is restored. */
    suspend fun restore(entry: ObjectStorageBackupManager.BackupEntry): Result<String>

    /** The message to show once [entry] is deleted. */
    suspend fun delete(entry: ObjectStorageBackupManager.BackupEntry): Result<String>
}
