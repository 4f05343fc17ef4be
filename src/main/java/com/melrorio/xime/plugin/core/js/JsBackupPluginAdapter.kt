package com.melrorio.xime.plugin.core.js

import android.content.Context
import android.util.Base64
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.plugin.core.model.PluginContext
import com.melrorio.xime.settings.BackupManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.settings.SyncManager
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A JS backup plugin: `plugin.backup.upload(name, base64)` keeps the app's full backup (as the local
 * one), `plugin.backup.list()` gives `[{id, name, size, modifiedAt}]`, `plugin.backup.delete(id)`
 * removes one, and `plugin.backup.sync(files)` takes this device's dictionary snapshots
 * (`{name: text}`) and gives back the other devices' ones, which are merged in.
 */
class JsBackupPluginAdapter(
    runtime: JsScriptRuntime,
    pluginContext: PluginContext,
) : JsPluginAdapter(runtime, pluginContext), BackupPlugin {

    override suspend fun backupToCloud(context: Context): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val bytes = ByteArrayOutputStream().also { BackupManager().backup(context, it) }.toByteArray()
            val now = System.currentTimeMillis()
            val answer = runtime.call("backup.upload", "xime-backup-$now.zip", Base64.encodeToString(bytes, Base64.NO_WRAP))
            // Null is what the runtime gives for a plugin without the function: no backup was kept.
            check(answer != false && answer != null) { "backup.upload" }
            SettingsPreferences.getPrefsPublic(context).edit().putLong("last_backup_at", now).apply()
        }
    }

    override suspend fun syncAll(context: Context): Result<Int> = withContext(Dispatchers.IO) {
        runCatching {
            val dir = File(context.cacheDir, "plugin-sync").apply { deleteRecursively(); mkdirs() }
            try {
                SyncManager.collectToDirectory(context, dir, SyncManager.SyncMode.DICTIONARY, false)
                val local = SyncManager.snapshotFilesUnder(dir).associate { it.name to it.readText() }
                local.keys.forEach { File(dir, it).delete() }
                // Null is what the runtime gives for a plugin without the function: no snapshot went anywhere.
                val remote = checkNotNull(runtime.call("backup.sync", local)) { "backup.sync" } as? Map<*, *> ?: emptyMap<Any, Any>()
                val files = remote.map { (name, text) -> File(dir, File(name.toString()).name).apply { writeText(text.toString()) } }
                val applied = SyncManager.applySnapshotFiles(context, files).getOrThrow()
                SettingsPreferences.getPrefsPublic(context).edit().putLong("last_rime_sync_at", System.currentTimeMillis()).apply()
                applied
            } finally {
                dir.deleteRecursively()
            }
        }
    }

    override suspend fun listBackups(): List<RemoteBackupEntry>? = withContext(Dispatchers.IO) {
        val list = runCatching { runtime.call("backup.list") }.getOrNull() as? List<*> ?: return@withContext null
        list.mapNotNull { item ->
            val map = item as? Map<*, *> ?: return@mapNotNull null
            val id = map["id"]?.toString() ?: return@mapNotNull null
            RemoteBackupEntry(id, map["name"]?.toString() ?: id, (map["size"] as? Number)?.toLong() ?: 0L, (map["modifiedAt"] as? Number)?.toLong() ?: 0L)
        }
    }

    override suspend fun deleteBackup(id: String): Boolean = withContext(Dispatchers.IO) {
        runCatching { runtime.call("backup.delete", id) == true }.getOrDefault(false)
    }
}
