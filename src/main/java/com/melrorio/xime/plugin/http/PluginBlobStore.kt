package com.melrorio.xime.plugin.http

import com.melrorio.xime.plugin.core.js.http.BlobStore
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Files that plugins hand to and get from host calls (downloads, uploads), by opaque id. A plugin
 * resolves only its own blobs; an owned blob's file is deleted on release.
 */
class PluginBlobStore(private val root: File) : BlobStore {
    private class Entry(val owner: String, val file: File, val owned: Boolean)

    private val entries = ConcurrentHashMap<String, Entry>()

    override fun createTempFile(ownerPluginId: String): File {
        val dir = File(root, ownerPluginId).apply { mkdirs() }
        return File.createTempFile("blob", ".bin", dir)
    }

    override fun register(ownerPluginId: String, file: File, owned: Boolean): String? {
        if (!file.isFile) return null
        val id = UUID.randomUUID().toString()
        entries[id] = Entry(ownerPluginId, file, owned)
        return id
    }

    override fun resolve(pluginId: String, id: String): File? =
        entries[id]?.takeIf { it.owner == pluginId }?.file

    override fun release(id: String) {
        val entry = entries.remove(id) ?: return
        if (entry.owned) entry.file.delete()
    }
}
