/*
 * Shows the pending toast message from the schema settings state, then clears it in the view model
 * so the same message is not shown again on the next call.
 */
package com.melrorio.xime.ui.settings

import android.content.Context

import androidx.compose.runtime.State

import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import com.melrorio.xime.viewmodel.SchemaUiState

internal class SchemaLocalToastEffect(
    private val importUiState: State<SchemaUiState>, private val context: Context,
    private val importViewModel: SchemaSettingsViewModel
) {

    fun show() {
        val toast = importUiState.value.toastMessage
        if (toast != null) {
            android.widget.Toast.makeText(context, toast, android.widget.Toast.LENGTH_SHORT).show()
            importViewModel.clearToast()
        }
    }
}
