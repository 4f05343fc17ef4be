/*
 * Models a YAML mapping node as key scalars mapped to child nodes, each node carrying its location
 * path. Construction rejects duplicate keys, so every instance has unique key contents. withPath
 * rebuilds the subtree under a new path and goes through that same check.
 */
package com.charleskorn.kaml

import kotlinx.serialization.Serializable

@Serializable(with = YamlMapSerializer::class)
public class YamlMap(
    public val entries: Map<YamlScalar, YamlNode>,
    public override val path: YamlPath,
) : YamlNode(path) {
    public companion object {}

    /**
     * Sorting by end line, then end column, puts earlier keys first. For example, keys ending at
     * 3:5 and 2:9 are visited 2:9 first, so 2:9 is the one named as previous.
     */
    init {
        // Keys are checked in document order so the earlier occurrence of a duplicate is reported.
        val keys = entries.keys.sortedWith { o1, o2 ->
            when (val lineDiff = o1.path.endLocation.line.compareTo(o2.path.endLocation.line)) {
                0 -> {
                    o1.path.endLocation.column.compareTo(o2.path.endLocation.column)
                }
                else -> {
                    lineDiff
                }
            }
        }

        // This map is keyed by text content rather than by YamlScalar, so two scalars at different
        // locations with equal content still collide.
        val encounteredKeys = mutableMapOf<String, YamlScalar>()

        keys.forEach { key ->
            val previous = encounteredKeys[key.content]

            if (previous != null) {
                throw DuplicateKeyException(
                    "Duplicate key '${key.content}'. It was previously given at line ${previous.path.endLocation.line}, column ${previous.path.endLocation.column}.",
                    key.path,
                    null,
                )
            }

            encounteredKeys[key.content] = key
        }
    }

    /**
     * Keys and values get paths derived from the new path through replacePathOnChild, and values
     * recurse through their own withPath.
     */
    override fun withPath(path: YamlPath): YamlNode {
        val newKeys = entries
            .mapKeys { (key, _) -> YamlScalar(key.content, replacePathOnChild(key, path)) }
            .mapValues { (_, value) -> value.withPath(replacePathOnChild(value, path)) }

        return YamlMap(newKeys, path)
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is YamlMap && entries == other.entries && path == other.path

    override fun hashCode(): Int {
        var result = entries.hashCode()
        result = 31 * result + path.segments.hashCode()
        return result
    }

    /**
     * Every line of each key and value dump is indented four spaces, so nested maps indent
     * cumulatively. trimEnd drops the final newline.
     */
    override fun toString(): String =
        buildString {
            appendLine("map @ $path (size: ${entries.size})")

            entries.forEach { (key, value) ->
                appendLine("- key:")
                key.toString().lines().forEach { line -> appendLine("    $line") }
                appendLine("  value:")
                value.toString().lines().forEach { line -> appendLine("    $line") }
            }
        }
            .trimEnd()
}
