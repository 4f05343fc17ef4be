@file:Suppress("SEALED_INHERITOR_IN_DIFFERENT_MODULE", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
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

    // This class stands in for kaml's own at run time: the members kaml and its users reach follow.

    override fun equivalentContentTo(other: YamlNode): Boolean =
        other is YamlMap && entries.size == other.entries.size &&
            entries.all { (key, value) ->
                other.entries.any { (otherKey, otherValue) ->
                    key.equivalentContentTo(otherKey) && value.equivalentContentTo(otherValue)
                }
            }

    override fun contentToString(): String =
        "{" + entries.map { (key, value) -> "${key.contentToString()}: ${value.contentToString()}" }.joinToString(", ") + "}"

    @Suppress("UNCHECKED_CAST")
    operator fun <T : YamlNode> get(key: String): T? = entries.entries.firstOrNull { it.key.content == key }?.value as T?

    fun getScalar(key: String): YamlScalar? = when (val node = get<YamlNode>(key)) {
        null -> null
        is YamlScalar -> node
        else -> throw IncorrectTypeException("Value for '$key' is not a scalar.", node.path)
    }

    fun getKey(key: String): YamlScalar? = entries.keys.singleOrNull { it.content == key }

    fun copy(entries: Map<YamlScalar, YamlNode> = this.entries, path: YamlPath = this.path): YamlMap = YamlMap(entries, path)
}
