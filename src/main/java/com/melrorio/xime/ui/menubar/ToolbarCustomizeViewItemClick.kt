/*
 * Adds or removes one toolbar button id when tapped, depending on classId. Mode 0 adds and any
 * other value removes. The new list is written to the shared state and given to onUpdate.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.MutableState
import com.melrorio.xime.keyboard.ToolbarButtonItem

internal class ToolbarCustomizeViewItemClick(
    private val item: ToolbarButtonItem,
    private val selectedIds: MutableState<List<String>>,
    private val onUpdate: ((List<String>) -> Unit)?,
    private val classId: Int = 0
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                if (item.id !in selectedIds.value) {
                    val ids = selectedIds.value + item.id
                    selectedIds.value = ids
                    onUpdate?.invoke(ids)
                }
            }
            else -> {
                // Subtracting a list element drops only its first occurrence. The list is written
                // and published even if the id was not there.
                val ids = selectedIds.value - item.id
                selectedIds.value = ids
                onUpdate?.invoke(ids)
            }
        }
    }
}
