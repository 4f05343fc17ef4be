/*
 * Models a YAML sequence node: an ordered list of child nodes plus the path where the node sits.
 * equals and hashCode use both items and path, whereas equivalentContentTo compares children
 * recursively and ignores paths. withPath rebuilds the list so every child's path is rebased too,
 * and YamlListSerializer handles serialization.
 */
@file:Suppress("SEALED_INHERITOR_IN_DIFFERENT_MODULE", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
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
     * Combines the items hash with the hash of the path segments, using a multiplier of 31.
     */
    override fun hashCode(): Int = items.hashCode() * 31 + path.segments.hashCode()

    override fun toString(): String = buildString {
        appendLine("list @ $path (size: ${items.size})")

        items.forEachIndexed { index, item ->
            appendLine("- item $index:")

            // Each line of a child's text is indented two spaces, so nested nodes stay visually
            // nested; trimEnd drops the final newline.
            item.toString().lines().forEach { appendLine("  $it") }
        }
    }.trimEnd()

    /**
     * Each child gets a path derived by replacePathOnChild from the new path; this list is left
     * unchanged.
     */
    override fun withPath(path: YamlPath): YamlNode =
        YamlList(items.mapTo(ArrayList(items.size)) { it.withPath(replacePathOnChild(it, path)) }, path)

    // This class stands in for kaml's own at run time: the members kaml reaches follow.

    constructor(items: List<YamlNode>, path: YamlPath) : this(ArrayList(items), path)

    /** kaml's getter of the items, typed List. */
    @JvmName("getItems")
    fun itemList(): List<YamlNode> = items

    operator fun get(index: Int): YamlNode = items[index]

    /**
     * The size check is needed because zip stops at the shorter list, which would let a mere
     * prefix match.
     */
    override fun equivalentContentTo(other: YamlNode): Boolean =
        other is YamlList && items.size == other.items.size &&
            items.zip(other.items).all { (mine, theirs) -> mine.equivalentContentTo(theirs) }

    /**
     * E.g. two scalar children render as [a, b], with no path information.
     */
    override fun contentToString(): String = "[" + items.joinToString(", ") { it.contentToString() } + "]"
}
