/*
 * Runs one clipboard sync round against a remote object store. It builds a local index from local
 * items and saved tombstones, reads the remote index, and gets a plan from pushOnly or merge. It
 * then uploads, downloads, saves tombstones, deletes local and remote entries, writes the merged
 * index and records success. The config and the sync mode are re-read and compared with the values
 * captured at the start, so a settings change during the round ends it as a failure. Cancellation
 * is rethrown, and any other exception becomes a Failure carrying its message.
 */
package com.melrorio.xime.clipboard.sync.objstore

import android.util.Log

import com.melrorio.xime.clipboard.sync.objstore.ClipboardObjectStoreSync.SyncOutcome
import com.melrorio.xime.settings.SettingsPreferences

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Core orchestrator for one synchronization round against the remote
 * object store. A single logical sync round: build the local index, fetch
 * the remote index, compute merge/push-only plans, upload missing content
 * blobs, download remote items, apply deletions, write back the merged
 * index, and record success state.
 */
internal class PerformSync(private val sync: ClipboardObjectStoreSync) {

    @Suppress("CognitiveComplexMethod", "CyclomaticComplexMethod", "ReturnCount", "LongMethod")
    suspend fun CoroutineScope.run(): SyncOutcome {
        val ctx = sync.context
        val config = sync.configStore.load()
        // Returns before a client is created or any preference is read.
        if (!config.isConfigured) return SyncOutcome.Failure("对象存储未配置")

        val client = sync.clientFactory(config)
        // A missing mode falls back to "bidirectional", and any value other than "push" takes the
        // merge path.
        val syncMode = SettingsPreferences.getPrefsPublic(ctx).getString("clipboard_sync_mode", "bidirectional") ?: "bidirectional"
        val prefs = SettingsPreferences.getPrefsPublic(ctx)
        val now = System.currentTimeMillis()
        // Captured before any network work and passed unchanged to both recordSuccess calls.
        val savedIdentity = SavedSyncTarget.identity(prefs)

        return try {
            // 1. Local items + tombstones
            val localItems = sync.buildLocalItems()
            // A null string is passed to decode when no tombstones have been stored yet.
            val localTombstones = TombstoneStore.decode(prefs.getString("os_clipboard_tombstones", null))
            val localIndex = build(localItems, localTombstones, now)

            // 2. Fetch remote index
            val remote = sync.readRemoteIndex(client)

            // 3. Merge or push‑only
            val plan = when (syncMode) {
                "push" -> pushOnly(localIndex, remote)
                else -> merge(localIndex, remote)
            }

            // Built from the plan's output; its sha256 is compared with the remote index to decide
            // whether anything changed.
            val newIndex = build(plan.mergedItems, plan.mergedTombstones, now)

            // Items local that will be tombstone-deleted
            val deleteFromLocal = localItems.filter { plan.mergedTombstones.any { t -> t.uuid == it.uuid } }

            // Skips only when the plan is empty, no local item is tombstoned and the hashes match,
            // but success is still recorded.
            if (plan.isEmpty && deleteFromLocal.isEmpty() && remote.sha256 == newIndex.sha256) {
                // Guard against config changes during the round
                currentCoroutineContext().ensureActive()
                val freshConfig = sync.configStore.load()
                val freshMode = SettingsPreferences.getPrefsPublic(ctx).getString(
                    "clipboard_sync_mode",
                    "bidirectional",
                ) ?: "bidirectional"
                // A failed check throws IllegalStateException, which the catch below turns into a
                // Failure.
                check(freshConfig == config && freshMode == syncMode) { "同步配置已改变，请重试" }

                sync.recordSuccess(newIndex, System.currentTimeMillis(), savedIdentity)
                return SyncOutcome.Skipped
            }

            // 5. Upload missing local content
            val localByUuid = localItems.associateBy { it.uuid }
            for (uuid in plan.toUpload) {
                currentCoroutineContext().ensureActive()
                // getValue throws if a planned uuid has no local item, which also ends the round
                // as a Failure.
                val item = localByUuid.getValue(uuid)
                // A failed upload stops the round before the merged index is written.
                check(sync.uploadContent(client, uuid, item)) { "上传失败：$uuid" }
            }

            // 6. Download + insert remote items
            val remoteByUuid = remote.items.associateBy { it.uuid }
            for (uuid in plan.toDownload) {
                currentCoroutineContext().ensureActive()
                val item = remoteByUuid.getValue(uuid)
                check(sync.downloadContent(client, item)) { "下载或内容校验失败：$uuid" }
            }

            // 7. Merge tombstones
            TombstoneStore.mergeInto(prefs, plan.mergedTombstones)

            // 8. Delete tombstoned items from local DB
            for (item in deleteFromLocal) {
                currentCoroutineContext().ensureActive()
                // Items whose entry is no longer found by uuid are skipped.
                sync.findEntryByUuid(item.uuid)?.let { sync.dao.deleteClipboardById(it.id) }
            }

            // 9. Delete stale remote content
            for (uuid in plan.toDelete) {
                currentCoroutineContext().ensureActive()
                // Remote deletion runs after the local steps, and any failure aborts before the
                // index write.
                check(sync.deleteContent(client, uuid)) { "删除远端内容失败：$uuid" }
            }

            // 10‑11. Guard against config/mode changes during the round
            currentCoroutineContext().ensureActive()
            run {
                val freshConfig = sync.configStore.load()
                val freshMode = SettingsPreferences.getPrefsPublic(ctx).getString(
                    "clipboard_sync_mode",
                    "bidirectional",
                ) ?: "bidirectional"
                // Checked before putIndex so a changed config never receives the index built for
                // the old one.
                check(freshConfig == config && freshMode == syncMode) { "同步配置已改变，请重试" }
            }

            // 12. Write merged index
            check(sync.putIndex(client, newIndex)) { "写入远端索引失败" }

            // 13. Verify config and mode haven't changed
            currentCoroutineContext().ensureActive()
            val finalConfig = sync.configStore.load()
            val finalMode = SettingsPreferences.getPrefsPublic(ctx).getString("clipboard_sync_mode", "bidirectional") ?: "bidirectional"
            // Checked again after the index write; if it fails here, the index is already written
            // but success is not recorded.
            check(finalConfig == config && finalMode == syncMode) { "同步配置已改变，请重试" }

            // 14. Record success
            sync.recordSuccess(newIndex, System.currentTimeMillis(), savedIdentity)

            // Counts distinct uuids across remote and local deletions: toDelete [a, b] and local
            // [b, c] give 3.
            SyncOutcome.Success(
                uploaded = plan.toUpload.size,
                downloaded = plan.toDownload.size,
                deletedLocal = (plan.toDelete + deleteFromLocal.map { it.uuid }).distinct().size,
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a
            // Failure.
            throw e
        } catch (e: Exception) {
            Log.e("ClipboardObjSync", "sync failed", e)
            // A null exception message falls back to the generic failure text.
            SyncOutcome.Failure(e.message ?: "同步失败")
        }
    }
}
