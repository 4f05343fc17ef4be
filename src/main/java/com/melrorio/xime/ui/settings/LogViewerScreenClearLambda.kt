/*
 * Builds a no-argument callback over a LogViewerViewModel whose classId picks the action. Cases 0
 * and 2 reload the log file list. Case 1 resets the selection and shown content in the UI state,
 * and any other value starts clearing all logs in the model's coroutine scope.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.LogViewerViewModel
import com.melrorio.xime.viewmodel.LogViewerViewModelClearAllLogs
import kotlinx.coroutines.launch
import kotlin.Function0

class LogViewerScreenClearLambda(
    private val model: LogViewerViewModel,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                model.loadLogFiles()
            }
            1 -> {
                // Clears the selection and the shown content, keeping the file list and loading flag
                while (true) {
                    val old = model._uiState.value
                    // If another writer replaced the state between the read and this swap,
                    // compareAndSet returns false and the loop rebuilds the copy from the newer
                    // value, so that concurrent change is not overwritten.
                    if (model._uiState.compareAndSet(old, old.copy(
                        selectedLogFile = null,
                        logContent = "",
                        error = null
                    ))) break
                }
            }
            2 -> {
                model.loadLogFiles()
            }
            else -> {
                // The launch returns at once, so invoke finishes before the logs are cleared. The
                // work stops if viewModelScope is cancelled.
                model.viewModelScope.launch(block = LogViewerViewModelClearAllLogs(model, null, 0))
            }
        }
        // Every case returns Unit, so callers get nothing back about the outcome.
        return Unit
    }
}
