/*
 * Draws a TextButton whose click runs a SchemaSettingsResetAction built from the same model, state
 * and id. Id 0 shows the first confirm label and any other id shows the second.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel

internal class SchemaSettingsTextButtonContent(
    private val model: SchemaSettingsViewModel,
    private val state: MutableState<Boolean>,
    private val id: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The action is remembered keyed only on model. If state or id changes while model stays
        // the same, the action keeps the values it was first built with.
        val onClick = remember(model) { SchemaSettingsResetAction(model, state, id) }
        androidx.compose.material3.TextButton(
            onClick = onClick,
            content = if (id == 0) firstConfirmButtonText else secondConfirmButtonText
        )
    }
}
