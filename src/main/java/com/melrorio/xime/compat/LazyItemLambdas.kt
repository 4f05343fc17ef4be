package com.melrorio.xime.compat

/**
 * The key and content-type functions that LazyListScope.items(list, key, contentType) builds for an
 * index, under the synthetic classes the minified files name (typealiases in the library packages):
 * a key is the caller's key of the item at that index; the content type is the library's default,
 * none.
 */
class ListItemKeyOrType(
    private val keySelector: Any?,
    private val items: List<*>,
    private val classId: Int,
) : (Int) -> Any? {
    /** The content-type form. */
    constructor(classId: Int, items: List<*>) : this(null, items, classId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = when (classId) {
        5, 7 -> (keySelector as (Any?) -> Any)(items[index])
        6, 8 -> null
        else -> throw IllegalArgumentException("lambda $classId")
    }
}

/** The key function of LazyListScope.items(list, key) for an index (ids 2 and 5). */
class ListItemKey(
    private val classId: Int,
    private val keySelector: Any?,
    private val items: List<*>,
) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = when (classId) {
        2, 5 -> (keySelector as (Any?) -> Any)(items[index])
        else -> throw IllegalArgumentException("lambda $classId")
    }
}
