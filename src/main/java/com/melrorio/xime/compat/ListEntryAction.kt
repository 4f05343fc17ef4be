package com.melrorio.xime.compat

import androidx.compose.runtime.MutableState
import com.melrorio.xime.association.UserLearningData
import com.melrorio.xime.settings.DictEntry
import com.melrorio.xime.settings.SchemaPackageGroups
import com.melrorio.xime.viewmodel.UserDictViewModel
import com.melrorio.xime.viewmodel.UserLearningDataViewModel

/**
 * The click handlers of list entries that minification merged under a library class's name
 * (kotlin/reflect/jvm/internal/KClassImplDataNames.kt): 15 chooses a schema package group in the
 * drawer, 18 selects a user dictionary word, 19 asks to delete it, 20 selects a learning data entry.
 */
class ListEntryAction(private val classId: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            15 -> (first as (Any?) -> Unit)((second as SchemaPackageGroups.Group).packageId)
            18 -> (first as UserDictViewModel).toggleSelection(second as DictEntry)
            19 -> (second as MutableState<Any?>).value = first as DictEntry
            20 -> (first as UserLearningDataViewModel).toggleSelection(second as UserLearningData.Entry)
            else -> throw IllegalArgumentException("lambda $classId")
        }
    }
}
