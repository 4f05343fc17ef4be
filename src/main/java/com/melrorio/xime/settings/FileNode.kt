/*
 * Describes a file or directory as a serializable tree node, with nested entries held in the
 * nullable children list.
 */
package com.melrorio.xime.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FileNode(
    val name: String,
    val path: String,
    val isDir: Boolean,
    val size: Long = 0L,
    val mtime: Long = 0L,
    val children: List<FileNode>? = null
) {
    companion object {
        /**
         * Callers asking the companion for a serializer get the FileNodeSerializer object.
         */
        fun serializer(): KSerializer<FileNode> = FileNodeSerializer
    }
}
