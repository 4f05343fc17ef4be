/*
 * Checks FileTreeSerializer with configJson: unknown keys are ignored on read, defaults are filled
 * in, defaults are left out on write, and a missing path is an error.
 */
package com.melrorio.xime.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlinx.serialization.SerializationException

class FileTreeSerializerTest {

    @Test
    fun aFileTreeReadsWithDefaultsAndWritesWithoutThem() {
        // "extra" is unknown and must be ignored; the folder has no size, and default.yaml has no
        // children.
        val json = """{"name":"rime","path":"/","isDir":true,"extra":1,"children":[
            {"name":"default.yaml","path":"/default.yaml","isDir":false,"size":12},
            {"name":"build","path":"/build","isDir":true,"children":[]}]}"""
        val tree = configJson.decodeFromString(FileTreeSerializer, json)
        // The folder's missing size reads as 0.
        assertEquals(listOf(12L, 0L), tree.children!!.map { it.size })
        assertEquals(emptyList<FileNode>(), tree.children!![1].children)
        // A missing children key stays null, unlike the empty list given for build.
        assertEquals(null, tree.children!![0].children)
        val written = configJson.encodeToString(FileTreeSerializer, tree)
        // The expected output drops "extra" and the folder's default size but keeps the empty
        // children list.
        assertEquals(
            """{"name":"rime","path":"/","isDir":true,"children":[{"name":"default.yaml","path":"/default.yaml","isDir":false,"size":12},{"name":"build","path":"/build","isDir":true,"children":[]}]}""",
            written,
        )
        // Reading the written text back must give an equal tree.
        assertEquals(tree, configJson.decodeFromString(FileTreeSerializer, written))
    }

    @Test
    fun aNodeWithoutItsPathIsRefused() {
        assertThrows(SerializationException::class.java) {
            // path is required, so this node must fail with a SerializationException.
            configJson.decodeFromString(FileTreeSerializer, """{"name":"a","isDir":false}""")
        }
    }
}
