/*
 * Shows the model management screen's pending toast message as a short toast, then asks the view
 * model to clear it.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.melrorio.xime.viewmodel.ModelManagementUiState
import com.melrorio.xime.viewmodel.ModelManagementViewModel

import kotlinx.coroutines.CoroutineScope

private class ModelsToastEffect(
    private val uiState: MutableState<ModelManagementUiState>,
    private val context: Context,
    private val viewModel: ModelManagementViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val toastMessage = uiState.value.toastMessage
        // A null message means no toast is pending, so the effect does nothing.
        if (toastMessage != null) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
            // Runs only after show() so the message is dropped once it has actually been
            // displayed.
            viewModel.clearToast()
        }
    }
}
