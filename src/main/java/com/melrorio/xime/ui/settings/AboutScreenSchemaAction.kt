/*
 * Acts as a second classId-driven click handler that starts schema work in the given coroutine
 * scope. Case 0 marks busy and launches importSchema. Other ids store the enabled schema
 * collection in busyState, which then holds a collection instead of a Boolean. With no schemas it
 * jumps straight to SetupStep.SwitchToIme; otherwise it launches runSetupWizardCheck.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.SchemaManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AboutScreenSchemaAction(
    private val classId: Int,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Any>,
    private val context: Context,
    private val pendingState: MutableState<Any?>,
    private val stepState: MutableState<Any>
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                // Busy is set before launching, so the UI shows it before the coroutine starts.
                busyState.value = true
                scope.launch {
                    importSchema(context, pendingState, busyState, stepState)
                }
            }

            else -> {
                val enabledSchemas = SchemaManager.getEnabledSchemas(context)
                busyState.value = enabledSchemas
                // An empty collection skips the wizard check and clears any pending value.
                if ((busyState.value as Collection<*>).isEmpty()) {
                    pendingState.value = null
                    stepState.value = SetupStep.SwitchToIme
                } else {
                    scope.launch {
                        runSetupWizardCheck(context, pendingState, stepState)
                    }
                }
            }
        }
    }
}
