/*
 * Supplies the action icons for a top bar on the learning-data screen. While uiState reports
 * isDeleting, only a small spinner shows. Otherwise, if showSelectAll is set, a select-all toggle
 * and a delete button appear, and each calls the view model.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.melrorio.xime.viewmodel.UserLearningDataUiState
import com.melrorio.xime.viewmodel.UserLearningDataViewModel

class UserLearningDataScreenLambda11(
    val showSelectAll: Boolean,
    val viewModel: UserLearningDataViewModel,
    val selectedCount: Int,
    val uiState: MutableState<UserLearningDataUiState>,
    val selectionMode: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        if (uiState.value.isDeleting) {
            CircularProgressIndicator(modifier = Modifier.padding(end = 16.dp)
                .size(20.dp), strokeWidth = 2.dp)
        } else if (showSelectAll) {
            IconButton(onClick = { viewModel.toggleSelectAll() }) {
                // The icon reflects selectionMode, not whether every item is selected: a filled
                // check while selectionMode is true, an empty circle otherwise.
                Icon(imageVector = if (selectionMode) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                    contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // With selectedCount 0 the button is disabled and tinted neutral; from 1 up it turns
            // error-colored and calls deleteSelected.
            IconButton(onClick = { viewModel.deleteSelected() }, enabled = selectedCount > 0) {
                Icon(imageVector = Icons.Filled.Delete,
                    contentDescription = null,
                    tint = if (selectedCount > 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
