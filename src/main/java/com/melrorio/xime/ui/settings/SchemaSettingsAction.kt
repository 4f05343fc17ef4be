/*
 * Turns a numeric id into a click handler that calls the view model method that id selects.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import kotlinx.coroutines.launch

internal class SchemaSettingsAction(
    private val model: SchemaSettingsViewModel,
    private val id: Int
) : Function0<Unit> {
    override fun invoke() {
        // Ids 0 and 2 take the same branch and dismiss the uninstall dialog. Any id outside 0 to 2
        // launches refresh(true) on the view model's own scope, and is skipped entirely while the
        // UI state reports isDeploying.
        when (id) {
            0 -> model.dismissUninstallDialog()
            1 -> model.refresh()
            2 -> model.dismissUninstallDialog()
            else -> if (!model._uiState.value.isDeploying) {
                model.viewModelScope.launch {
                    model.refresh(true)
                }
            }
        }
    }
}
