/*
 * Renders one button for confirming or cancelling deletion of the selected items, chosen by
 * classId: 0 gives OK calling confirmDeleteSelected, and any other value gives Cancel calling
 * cancelDeleteSelected.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.melrorio.xime.viewmodel.UserLearningDataViewModel

class UserLearningDataScreenLambda5(
    val viewModel: UserLearningDataViewModel,
    val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // Labels come from the platform's android.R strings, not the app's own resources.
        when (classId) {
            0 -> {
                TextButton(onClick = { viewModel.confirmDeleteSelected() }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
            else -> TextButton(onClick = { viewModel.cancelDeleteSelected() }) {
                Text(stringResource(android.R.string.cancel))
            }
        }
    }
}
