/*
 * Shared JSON setup that ignores unknown keys and omits default values when encoding.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

val FileTreeSerializer: KSerializer<FileNode> = FileNode.serializer()

val configJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = false
}
