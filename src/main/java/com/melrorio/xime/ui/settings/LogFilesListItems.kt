/*
 * Maps a lazy-list index to a key or content-type value, using the kind fixed at construction.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.settings.PluginVersion
import com.melrorio.xime.settings.SchemeVersion

// Key / content-type provider for lazy list items; kind selects which list it serves.
class LogFilesListItems(
    private val kind: Int,
    private val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * The function argument is dropped, and only kind and items are kept.
     */
    constructor(function: Function<*>, items: List<Any?>, kind: Int) : this(kind, items)

    override fun invoke(index: Int): Any? = when (kind) {
        1 -> {
            // The lookup runs only as a check: an out-of-range index, or a wrong type for kind 3,
            // throws before the index is returned.
            items[index]
            index
        }
        3 -> {
            items[index] as String
            index
        }
        7 -> {
            // Every row of this kind yields the same string.
            items[index] as List<*>
            "candidateRow"
        }
        21 -> (items[index] as ModelVersion).version
        24 -> (items[index] as PluginVersion).version
        27 -> (items[index] as SchemeVersion).version
        else -> {
            items[index]
            null
        }
    }
}
