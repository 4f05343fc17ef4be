/*
 * Turns a lazy list index into a stable item key: it reads the element at that index from items
 * and returns one of its identifying fields, chosen by classId.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.association.UserLearningData
import com.melrorio.xime.plugin.core.model.PluginInfo
import com.melrorio.xime.settings.SchemaPackageGroups
import com.melrorio.xime.ui.theme.KeyboardColorScheme
import com.melrorio.xime.viewmodel.LocalPackageItem

/**
 * Key selector for lazy list items; the classId picks the item type, and
 * item types without a key yield null.
 */
class UserDictContentItemsDefault3 : Function1<Any?, Any?> {
    val classId: Int
    val items: List<*>

    constructor(classId: Int, items: List<*>) {
        this.classId = classId
        this.items = items
    }

    override operator fun invoke(index: Any?): Any? {
        val list = items
        return when (classId) {
            // For example, classId 5 with index 2 returns the packageId of the third element; an
            // element that is not of the expected type throws ClassCastException.
            1 -> (list[(index as Number).toInt()] as PluginInfo).id
            5 -> (list[(index as Number).toInt()] as LocalPackageItem).packageId
            7 -> (list[(index as Number).toInt()] as SchemaPackageGroups.Group).packageId
            11 -> (list[(index as Number).toInt()] as KeyboardColorScheme).id
            13 -> (list[(index as Number).toInt()] as UserLearningData.Entry).key
            else -> {
                // The element is still read, so an index outside the list throws
                // IndexOutOfBoundsException even when no key is returned.
                list[(index as Number).toInt()]
                null
            }
        }
    }

    constructor(key: Function1<*, *>?, items: List<*>, classId: Int) {
        this.classId = classId
        this.items = items
    }
}
