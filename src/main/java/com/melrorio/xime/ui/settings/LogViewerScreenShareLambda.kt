/*
 * Builds a no-argument callback that acts on whichever log file is selected in the observed
 * LogViewerUiState. Cases 0 and 1 launch LogViewerViewModelShareLogFile with different final
 * integers, and any other classId saves the file to downloads.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.LogViewerUiState
import com.melrorio.xime.viewmodel.LogViewerViewModel
import com.melrorio.xime.viewmodel.LogViewerViewModelShareLogFile
import kotlinx.coroutines.launch
import kotlin.Function0

class LogViewerScreenShareLambda(
    private val model: LogViewerViewModel,
    private val state: State<LogViewerUiState>,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // selectedLogFile is read when the callback runs, not when it is built, so the
                // latest selection is used. A null selection is passed on unchanged.
                model.viewModelScope.launch(block = LogViewerViewModelShareLogFile(model, (state.value as LogViewerUiState).selectedLogFile, null, 1))
            }
            1 -> {
                model.viewModelScope.launch(block = LogViewerViewModelShareLogFile(model, (state.value as LogViewerUiState).selectedLogFile, null, 0))
            }
            else -> {
                model.saveToDownloads((state.value as LogViewerUiState).selectedLogFile)
            }
        }
        return Unit
    }
}
