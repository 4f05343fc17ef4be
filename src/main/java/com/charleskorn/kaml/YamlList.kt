package com.charleskorn.kaml

import kotlinx.serialization.Serializable

@Serializable(YamlListSerializer::class)
class YamlList(val items: ArrayList<YamlNode>, override val path: YamlPath) : YamlNode(path) {
    override fun equals(other: Any?): Boolean {
        return other is YamlList &&
            this.items == other.items &&
            this.path == other.path
    }

    /**
     * The hash combines items and path segments with factor 31.
     */
    override fun hashCode(): Int = items.hashCode() * 31 + path.segments.hashCode()

    override fun toString(): String = buildString {
        appendLine("list @ $path (size: ${items.size})")

        items.forEachIndexed { index, item ->
            appendLine("- item $index:")

            // Each line of a child's text is indented by two spaces, so nested nodes keep their
            // structure.
            item.toString().lines().forEach { appendLine("  $it") }
        }
    }.trimEnd()

    /**
     * Children are rebuilt with paths rebased onto the new path.
     */
    override fun withPath(path: YamlPath): YamlNode =
        YamlList(items.mapTo(ArrayList(items.size)) { it.withPath(replacePathOnChild(it, path)) }, path)
}
