/*
 * Click handler that first clears the given flag. Then, unless the view model is deploying, it
 * launches refresh on the view model's scope with an argument chosen by id.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import kotlinx.coroutines.launch

internal class SchemaSettingsResetAction(
    private val model: SchemaSettingsViewModel,
    private val state: MutableState<Boolean>,
    private val id: Int
) : Function0<Unit> {
    override fun invoke() {
        state.value = false
        if (!model._uiState.value.isDeploying) {
            model.viewModelScope.launch {
                // Id 0 passes 1, and every other id passes 5.
                model.refresh(if (id == 0) 1 else 5)
            }
        }
    }
}
