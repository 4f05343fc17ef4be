/*
 * Maps files to string ids for an owner plugin; registering and lookups may return null.
 */
package com.melrorio.xime.plugin.core.js.http

import java.io.File

interface BlobStore {
    fun createTempFile(ownerPluginId: String): File
    fun register(ownerPluginId: String, file: File, owned: Boolean = false): String?
    fun resolve(pluginId: String, id: String): File?
    fun release(id: String)
}
