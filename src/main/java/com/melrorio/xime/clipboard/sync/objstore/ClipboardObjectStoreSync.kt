/*
 * Keeps the local clipboard database and an object store bucket in step under one fixed key
 * prefix. A round reads and verifies the remote index, uploads entries found only locally,
 * downloads entries found only remotely, deletes the content records of tombstoned uuids, then
 * writes a fresh index and records it in preferences. Entries are keyed by uuids derived from
 * their content (txt_ or img_ plus a SHA-256 hex digest), so equal content on two devices meets
 * under one key. start() attaches a conflated request channel to the shared coordinator and the
 * clipboard manager's delete callback, and sync() hands one round to PerformSync.
 */
package com.melrorio.xime.clipboard.sync.objstore

import android.content.Context
import android.util.Log
import com.melrorio.xime.clipboard.ClipboardImageStore
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.db.ClipboardDao
import com.melrorio.xime.clipboard.db.ClipboardEntry
import com.melrorio.xime.objectstorage.ObjectStorageClient
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore as RealStrongMemoryCache
import com.melrorio.xime.settings.SettingsPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.regex.Pattern

/**
 * 剪贴板对象存储同步。
 *
 * 远端目录 `XimeGboard/`：
 *  - `index.json`：条目索引与删除墓碑
 *  - `content/{uuid}.json`：内容实体（text，或 image 的 imagePath/mime/size）
 *  - `content/files/img/{sha256}.{ext}`：图片文件
 */
class ClipboardObjectStoreSync(
        internal val context: Context,
        private val clipboardManager: ClipboardManager,
        internal val dao: ClipboardDao
) {
    /**
     * Result of one round; the automatic loop in start() turns a Failure into a thrown error so it
     * is logged like any exception.
     */
    sealed class SyncOutcome {
        data class Success(val uploaded: Int, val downloaded: Int, val deletedLocal: Int) : SyncOutcome()
        object Skipped : SyncOutcome()
        data class Failure(val message: String) : SyncOutcome()
    }

    /**
     * Supplies the bucket settings from the shared preferences; performSync stops and returns
     * false when it loads nothing.
     */
    internal val configStore = RealStrongMemoryCache(SettingsPreferences.getPrefsPublic(context))

    /**
     * A new client is built for every round from the configuration loaded for that round.
     */
    internal val clientFactory: (ObjectStorageConfig) -> ObjectStorageClient = { ObjectStorageClient(it) }

    /**
     * Installs automatic sync at most once per coordinator: locking on the coordinator and
     * checking its scope means a second call, from any instance, returns without adding another
     * loop or callback.
     */
    fun start() {
        val coordinator = ObjectStorageSyncCoordinator.of(context)
        synchronized(coordinator) {
            if (coordinator.automaticScope != null || !coordinator.automaticEnabled()) return
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            coordinator.automaticScope = scope
            // CONFLATED keeps at most one pending request, so several deletions during a running
            // round lead to just one more round, not one per deletion.
            val requests = Channel<Unit>(Channel.CONFLATED)

            // 条目删除后请求一次同步
            // The deletion is kept as a tombstone first, so the round removes it remotely and does
            // not download the entry again.
            coordinator.clipboardManager.onEntryDeleted = { uuid ->
                TombstoneStore.mergeInto(SettingsPreferences.getPrefsPublic(context), listOf(ClipboardTombstone(uuid, System.currentTimeMillis())))
                if (coordinator.automaticEnabled()) requests.trySend(Unit)
            }

            // 逐个处理同步请求
            scope.launch {
                // Requests are handled one after another in a single coroutine, so automatic
                // rounds from this scope never overlap.
                for (ignored in requests) {
                    // The setting is checked again when the request is taken, because it may have
                    // been switched off after the request was queued; such requests are dropped.
                    if (!coordinator.automaticEnabled()) continue
                    // runCatching keeps the loop alive after a failed round, and SupervisorJob
                    // keeps one failed child from cancelling the scope.
                    runCatching { sync().also { if (it is SyncOutcome.Failure) error(it.message) } }
                        .onFailure { Log.e("ClipboardObjSync", "automatic sync failed", it) }
                }
            }

            // 启动时先同步一次
            scope.launch {
                // Queues the first round as soon as the loop is running, if automatic sync is
                // enabled.
                if (coordinator.automaticEnabled()) requests.send(Unit)
            }
        }
    }

    /**
     * The target fingerprint is taken before any network work so recordSuccess can refuse to store
     * results if the settings changed during the round.
     */
    internal suspend fun performSync(): Boolean = withContext(Dispatchers.IO) {
        val target = SavedSyncTarget.identity(SettingsPreferences.getPrefsPublic(context))
        val config = configStore.load() ?: return@withContext false
        val client = clientFactory(config)
        val remote = readRemoteIndex(client)
        val local = buildLocalItems()
        // Sets give constant-time membership tests for the three filters below.
        val tombstoned = remote.tombstones.map { it.uuid }.toSet()
        val remoteUuids = remote.items.map { it.uuid }.toSet()
        val localUuids = local.map { it.uuid }.toSet()

        // 本地独有的条目上传
        val uploaded = local.filter {
            // A local entry is uploaded only when the remote index lacks it and no tombstone names
            // it; a false return leaves it out of the new index, while a throw aborts the whole
            // round.
            it.uuid !in remoteUuids && it.uuid !in tombstoned && uploadContent(client, it.uuid, it)
        }
        // 远端独有的条目下载
        remote.items.filter { it.uuid !in localUuids }.forEach { downloadContent(client, it) }
        // 已删除条目的远端内容清理
        remote.tombstones.forEach { deleteContent(client, it.uuid) }

        // The new index lists remote items that no tombstone names plus what was uploaded; the
        // remote tombstones are carried over unchanged.
        val items = remote.items.filter { it.uuid !in tombstoned } + uploaded
        val updatedAt = System.currentTimeMillis()
        val index = ClipboardIndex.build(items, remote.tombstones, updatedAt)
        putIndex(client, index)
        recordSuccess(index, updatedAt, target)
        true
    }

    /**
     * Entries for which uuidOf gives null, such as non-image entries with blank text, are skipped.
     */
    internal suspend fun buildLocalItems(): List<ClipboardIndexItem> = withContext(Dispatchers.IO) {
        dao.allClipboardOnce().mapNotNull { entry ->
            val uuid = uuidOf(entry) ?: return@mapNotNull null
            ClipboardIndexItem(uuid, contentShaOf(entry), entry.timestamp, entry.type)
        }
    }

    /**
     * Reads the index in two passes: a strict pass that throws on any missing or malformed field,
     * then a lenient pass that builds the objects, followed by a digest check.
     */
    internal suspend fun readRemoteIndex(client: ObjectStorageClient): ClipboardIndex {
        return when (val result = client.getObject("XimeGboard/index.json")) {
            is ObjectStorageClient.Result.Success -> {
                val raw = String(result.value, Charsets.UTF_8)
                // 严格校验远端结构
                val root = JSONObject(raw)
                // getJSONArray throws when the key is missing or not an array, so an index lacking
                // either list fails the round.
                val itemArray = root.getJSONArray("items")
                val tombstoneArray = root.getJSONArray("tombstones")
                for (i in 0 until itemArray.length()) {
                    val item = itemArray.getJSONObject(i)
                    require(item.getString("uuid").isNotBlank() && item.getString("sha256").isNotBlank())
                    // Only the two entry types this class produces are accepted.
                    require(item.getString("type") in listOf("text", "image"))
                    require(item.getLong("updatedAt") >= 0L)
                }
                for (i in 0 until tombstoneArray.length()) {
                    require(tombstoneArray.getJSONObject(i).getString("uuid").isNotBlank())
                    require(tombstoneArray.getJSONObject(i).getLong("deletedAt") >= 0L)
                }

                // Lenient parse: defaults fill absent fields and the whole result falls back to an
                // empty index if parsing throws.
                val index = runCatching {
                    val json = JSONObject(raw)
                    val items = json.optJSONArray("items")
                    val tombstones = json.optJSONArray("tombstones")
                    val parsedItems = (0 until (items?.length() ?: 0)).mapNotNull { i ->
                        runCatching {
                            val obj = items!!.getJSONObject(i)
                            val uuid = obj.optString("uuid", "")
                            val sha256 = obj.optString("sha256", "")
                            ClipboardIndexItem(uuid, sha256, obj.optLong("updatedAt", 0L), obj.optString("type", "text"))
                        }.getOrNull()
                    }.filter { it.uuid.isNotBlank() }
                    val parsedTombstones = (0 until (tombstones?.length() ?: 0)).mapNotNull { i ->
                        runCatching {
                            val obj = tombstones!!.getJSONObject(i)
                            val uuid = obj.optString("uuid", "")
                            // Uses the time-first constructor, so the arguments are deletedAt then
                            // uuid.
                            ClipboardTombstone(obj.optLong("deletedAt", 0L), uuid)
                        }.getOrNull()
                    }.filter { it.uuid.isNotBlank() }
                    ClipboardIndex(json.optLong("updatedAt", 0L), json.optString("sha256", ""), parsedItems, parsedTombstones)
                }.getOrElse { ClipboardIndex(0L, "", emptyList(), emptyList()) }

                // 同时接受包含墓碑的校验值与仅条目的旧校验值
                val expected = ClipboardIndex.build(index.items, index.tombstones, index.updatedAt).sha256
                // Digest of the canonical items JSON alone, as lowercase hex, offered as the
                // second accepted value beside the full digest over items and tombstones.
                val itemsOnly = MessageDigest.getInstance("SHA-256")
                    .digest(ClipboardIndex.canonicalItemsJson(index.items).toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
                // A mismatch throws IllegalArgumentException before any upload or download happens
                // in performSync.
                require(index.sha256 == expected || index.sha256 == itemsOnly) { "\u8fdc\u7aef\u7d22\u5f15\u6821\u9a8c\u5931\u8d25" }
                index
            }
            is ObjectStorageClient.Result.Failure -> {
                val message = result.message
                // 索引尚不存在时视为空索引
                if (result.httpCode == 404 && message.contains("NoSuchKey") && !message.contains("NoSuchBucket")) {
                    // Only a 404 whose message names NoSuchKey and not NoSuchBucket counts as an
                    // absent index; every other failure throws with the message.
                    ClipboardIndex(0L, "", emptyList(), emptyList())
                } else {
                    error(message)
                }
            }
        }
    }

    /**
     * Writes items and tombstones in the order the index holds them; returns true or throws when
     * the upload fails.
     */
    internal suspend fun putIndex(client: ObjectStorageClient, index: ClipboardIndex): Boolean {
        val json = JSONObject().put("updatedAt", index.updatedAt).put("sha256", index.sha256)
        val items = JSONArray()
        for (item in index.items) {
            items.put(
                JSONObject().put("uuid", item.uuid).put("sha256", item.sha256)
                    .put("updatedAt", item.updatedAt).put("type", item.type)
            )
        }
        json.put("items", items)
        val tombstones = JSONArray()
        for (tombstone in index.tombstones) {
            tombstones.put(tombstone.toJson())
        }
        val bytes = json.put("tombstones", tombstones).toString().toByteArray(Charsets.UTF_8)
        valueOrThrow(client.putObject("XimeGboard/index.json", bytes, "application/json"))
        return true
    }

    /**
     * Remote tombstones are merged into the local store before the target check, so they are kept
     * even when the check throws IllegalStateException and the last-sync values are not written.
     */
    internal fun recordSuccess(index: ClipboardIndex, updatedAt: Long, target: String) {
        val prefs = SettingsPreferences.getPrefsPublic(context)
        TombstoneStore.mergeInto(prefs, index.tombstones)
        check(SavedSyncTarget.identity(prefs) == target) { "\u540c\u6b65\u914d\u7f6e\u5df2\u6539\u53d8\uff0c\u8bf7\u91cd\u8bd5" }
        // apply() writes in the background; the values are visible in the same preferences object
        // at once.
        prefs.edit()
            .putString("os_last_clipboard_sha", index.sha256)
            .putLong("os_last_clipboard_updated", updatedAt)
            .putString("os_last_clipboard_target", target)
            .apply()
    }

    /**
     * Looks the entry up again and throws if its digest no longer matches the listed one, for
     * example after an edit between listing and upload.
     */
    internal suspend fun uploadContent(client: ObjectStorageClient, uuid: String, item: ClipboardIndexItem): Boolean {
        val entry = findEntryByUuid(uuid) ?: return false
        if (contentShaOf(entry) != item.sha256) {
            error("\u672c\u5730\u5185\u5bb9\u5df2\u6539\u53d8\uff1a$uuid")
        }
        val json = JSONObject().put("uuid", uuid).put("type", entry.type).put("text", entry.text)
            .put("timestamp", entry.timestamp).put("isPinned", entry.isPinned)
        if (entry.type == "image") {
            // With no dot in the path the extension defaults to png; it is replaced below by the
            // extension of the real file.
            val ext = entry.imagePath.substringAfterLast('.', "png")
            json.put("imageHash", entry.imageHash)
            json.put("imagePath", "files/img/${entry.imageHash}.$ext")
            json.put("mimeType", entry.mimeType)
            json.put("sizeBytes", entry.sizeBytes)
            json.put("width", entry.width)
            json.put("height", entry.height)
        }
        // The image file is read, checked against the listed digest, named by its lowercase
        // extension (or a sniffed one when it has none) and uploaded before the content record.
        if (entry.type == "image") {
            val file = if (entry.type == "image" && entry.imagePath.isNotEmpty()) {
                clipboardManager.imageStore.absoluteFile(entry.imagePath).takeIf { it.exists() }
            } else {
                null
            }
            // A missing file makes the upload return false, so the entry stays out of this round's
            // index.
            if (file == null) return false
            val bytes = file.readBytes()
            val actual = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
            if (actual != item.sha256) {
                error("\u672c\u5730\u56fe\u7247\u6821\u9a8c\u5931\u8d25\uff1a$uuid")
            }
            var ext = file.extension.lowercase(Locale.ROOT)
            if (ext.isEmpty()) {
                ext = ClipboardImageStore.sniffExtension(bytes) ?: "png"
            }
            // The path records the extension actually uploaded, so the content record points at
            // the stored image key.
            json.put("imagePath", "files/img/${entry.imageHash}.$ext")
            val key = "XimeGboard/content/files/img/${entry.imageHash}.$ext"
            // Extensions without a known MIME type are sent as application/octet-stream.
            val mime = ClipboardImageStore.mimeForExtension(ext) ?: "application/octet-stream"
            valueOrThrow(client.putObject(key, bytes, mime))
        }
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        // Written after the image so that a failed image upload throws before any content record
        // for it exists.
        valueOrThrow(client.putObject("XimeGboard/content/$uuid.json", bytes, "application/json"))
        return true
    }

    /**
     * Fetching the record throws on failure, while a record that fails a check returns false and
     * is skipped.
     */
    internal suspend fun downloadContent(client: ObjectStorageClient, item: ClipboardIndexItem): Boolean {
        val uuid = item.uuid
        val bytes = when (val result = client.getObject("XimeGboard/content/$uuid.json")) {
            is ObjectStorageClient.Result.Success -> result.value
            is ObjectStorageClient.Result.Failure -> error(result.message)
        }
        val json = runCatching { JSONObject(String(bytes, Charsets.UTF_8)) }.getOrNull() ?: return false
        val type = json.optString("type", "text")
        if (json.optString("uuid") != uuid) return false
        if (type != item.type) return false
        if (type == "image") {
            // The uuid must equal what uuidOf would compute here: for item.sha256 "ab…" only
            // "img_ab…" passes.
            if (json.optString("imageHash") != item.sha256 || uuid != "img_${item.sha256}") return false
            return downloadImage(client, json, item)
        }
        val text = json.optString("text", "")
        // Blank text is rejected because uuidOf gives such an entry no uuid.
        if (text.isBlank()) return false
        val actual = MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        // The text's SHA-256 must match both the listed digest and the uuid, so text "a" is
        // accepted only as txt_ followed by its own digest.
        if (actual != item.sha256 || uuid != "txt_${item.sha256}") return false
        // A row with the same text supplies its id; otherwise id 0 is passed to insert.
        val existing = dao.findByText(text)
        dao.insert(
            ClipboardEntry(
                id = existing?.id ?: 0L,
                text = text,
                timestamp = item.updatedAt,
                isPinned = json.optBoolean("isPinned", false),
            )
        )
        return true
    }

    private suspend fun downloadImage(client: ObjectStorageClient, json: JSONObject, item: ClipboardIndexItem): Boolean {
        val imagePath = json.optString("imagePath", "")
        // 只接受规范的图片路径，避免写到其他位置
        if (!Pattern.compile("files/img/[a-f0-9]{64}\\.[a-z0-9]+").matcher(imagePath).matches()) return false
        val result = client.getObject("XimeGboard/content/$imagePath")
        if (result !is ObjectStorageClient.Result.Success) return false
        val bytes = result.value
        val imageHash = json.optString("imageHash", "")
        // The downloaded bytes are compared with the record's imageHash when one is present.
        if (imageHash.isNotBlank()) {
            val actual = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
            if (actual != imageHash) {
                Log.e("ClipboardObjSync", "remote image hash mismatch, discard")
                return false
            }
        }
        // Bytes whose format sniffExtension cannot recognize are discarded.
        if (ClipboardImageStore.sniffExtension(bytes) == null) return false
        // Only the file name is passed on, without the files/img/ prefix.
        val path = clipboardManager.importImageFromSync(bytes, imagePath.substringAfterLast('/')) ?: return false
        val file = File(path)
        if (!file.isFile) return false
        val stored = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        // The stored file is hashed again, so what was saved must equal the listed digest.
        if (stored != item.sha256) return false
        // Timestamp and pin state come from the remote record only when a row with this hash
        // exists after the import.
        val entry = dao.findImageByHash(item.sha256) ?: return false
        dao.updateTimestamp(entry.id, item.updatedAt)
        dao.updatePinned(entry.id, json.optBoolean("isPinned", false))
        return true
    }

    /**
     * Deletes only the content record; the image under files/img is left in place, and performSync
     * ignores the result.
     */
    internal suspend fun deleteContent(client: ObjectStorageClient, uuid: String): Boolean =
        client.deleteObject("XimeGboard/content/$uuid.json") is ObjectStorageClient.Result.Success

    /**
     * Reads all entries and computes each uuid until one matches, one database read per call.
     */
    internal suspend fun findEntryByUuid(uuid: String): ClipboardEntry? =
        dao.allClipboardOnce().firstOrNull { uuidOf(it) == uuid }

    /**
     * Turns a client Failure into IllegalStateException carrying its message.
     */
    private fun <T> valueOrThrow(result: ObjectStorageClient.Result<T>): T = when (result) {
        is ObjectStorageClient.Result.Success -> result.value
        is ObjectStorageClient.Result.Failure -> error(result.message)
    }

    companion object {
        /**
         * Images with a stored hash use it directly; all other entries, images without one
         * included, use the SHA-256 hex of their text.
         */
        fun contentShaOf(entry: ClipboardEntry): String {
            if (entry.type == "image" && entry.imageHash.isNotBlank()) return entry.imageHash
            return MessageDigest.getInstance("SHA-256")
                .digest(entry.text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        }

        /**
         * Returns null for an entry with neither an image hash nor non-blank text.
         */
        internal fun uuidOf(entry: ClipboardEntry): String? {
            if (entry.type == "image" && entry.imageHash.isNotBlank()) return "img_" + entry.imageHash
            if (entry.text.isNotBlank()) {
                val sha = MessageDigest.getInstance("SHA-256")
                    .digest(entry.text.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
                return "txt_$sha"
            }
            return null
        }
    }

    /** One sync round as [PerformSync] runs it: merge with the remote index, or push only. */
    suspend fun sync(): SyncOutcome = coroutineScope { with(PerformSync(this@ClipboardObjectStoreSync)) { run() } }
}
