/*
 * Renders one lazy-list row by index, in one of two modes fixed by the constructor used. invoke
 * casts items[intValue] to the type matching classId, so items, viewModel and uiState must come
 * from the same constructor. Learning entries become a LearningEntryRow with selection read from
 * the shared state; backup entries become a padded, full-width outlined card.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melrorio.xime.association.UserLearningData
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager.BackupEntry
import com.melrorio.xime.viewmodel.UserLearningDataUiState
import com.melrorio.xime.viewmodel.UserLearningDataViewModel

import kotlin.reflect.jvm.internal.`KClassImpl$Data$$Lambda$22`

// List item content shared by two lists: classId 0 renders user learning entries,
// classId 1 renders object storage backup entries (viewModel then holds a Context).
class UserLearningDataContentItems4 {
    val classId: Int

    val items: List<Any?>

    /**
     * Holds the view model in mode 0 and a Context in mode 1; invoke casts it back according to
     * classId.
     */
    val viewModel: Any?

    val selectionMode: Boolean

    val uiState: MutableState<*>

    constructor(items: List<UserLearningData.Entry>, selectionMode: Boolean, viewModel: UserLearningDataViewModel,
            uiState: MutableState<UserLearningDataUiState>) {
        this.classId = 0
        this.items = items
        this.selectionMode = selectionMode
        this.viewModel = viewModel
        this.uiState = uiState
    }

    constructor(items: List<BackupEntry>, context: Context, selectionMode: Boolean,
            uiState: MutableState<*>) {
        this.classId = 1
        this.items = items
        this.viewModel = context
        this.selectionMode = selectionMode
        this.uiState = uiState
    }

    @Composable
    operator fun invoke(impl: LazyItemScope, intValue: Int) {
        // Any classId other than 0 takes the backup branch.
        when (classId) {
            0 -> {
                // An intValue outside 0 until items.size throws IndexOutOfBoundsException.
                val entry = items.get(intValue) as UserLearningData.Entry
                val selectionMode = selectionMode
                // Reading uiState.value here makes the row recompose when selectedKeys changes.
                val isSelected = (uiState.value as UserLearningDataUiState).selectedKeys.contains(entry.key)
                // Keyed on viewModel and entry, so the callback is rebuilt only when either
                // changes, not on every recomposition.
                val rememberedValue = remember(viewModel, entry) {
                    `KClassImpl$Data$$Lambda$22`(20, viewModel as UserLearningDataViewModel,
                        entry)
                }
                LearningEntryRow(entry, selectionMode,
                    isSelected, rememberedValue as () -> Unit)
            }
            else -> {
                val entry = items.get(intValue) as BackupEntry
                OutlinedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                    BackupEntryCardContent(entry, viewModel as Context, selectionMode, uiState)
                }
            }
        }
    }
}
