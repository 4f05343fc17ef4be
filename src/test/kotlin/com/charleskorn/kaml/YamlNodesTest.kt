/*
 * Parses and decodes YAML through kaml's default instance to check that the project's YamlMap and
 * YamlList still serve as kaml's nodes, and that a repeated key fails with kaml's message.
 */
package com.charleskorn.kaml

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The project's YamlList and YamlMap stand in for kaml's: kaml must still parse and decode. */
@RunWith(RobolectricTestRunner::class)
class YamlNodesTest {
    @Test
    fun kamlParsesAndDecodesThroughTheProjectNodes() {
        val root = Yaml.default.parseToYamlNode("a: 1\nlist:\n  - x\n  - y\n")
        assertTrue(root is YamlMap)
        val map = root as YamlMap
        assertEquals("1", map.getScalar("a")!!.content)
        val list = map.get<YamlList>("list")!!
        assertEquals(2, list.items.size)
        // contentToString puts each scalar in single quotes.
        assertEquals("['x', 'y']", list.contentToString())
        assertEquals(listOf("x", "y"), Yaml.default.decodeFromString(ListSerializer(String.serializer()), "- x\n- y\n"))
        assertEquals(
            mapOf("a" to "1", "b" to "2"),
            Yaml.default.decodeFromString(MapSerializer(String.serializer(), String.serializer()), "a: 1\nb: 2\n"),
        )
    }

    @Test
    fun duplicateKeysAreRejectedAtTheSecondOne() {
        val error = assertThrows(YamlException::class.java) { Yaml.default.parseToYamlNode("a: 1\nb: 2\na: 3\n") }
        assertEquals(
            "Duplicate key 'a'. It was previously given at line 1, column 1.",
            error.message,
        )
        assertEquals(3, error.line)
    }
}
