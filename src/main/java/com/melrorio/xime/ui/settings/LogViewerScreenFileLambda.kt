/*
 * Turns a LogViewerViewModel into a one-argument file callback. Cases 0, 1 and the default launch
 * LogViewerViewModelShareLogFile in viewModelScope, each with a different final integer. Case 2
 * calls saveToDownloads directly.
 */
package com.melrorio.xime.ui.settings

import androidx.lifecycle.viewModelScope
import com.melrorio.xime.viewmodel.LogViewerViewModel
import com.melrorio.xime.viewmodel.LogViewerViewModelShareLogFile
import kotlinx.coroutines.launch
import java.io.File
import kotlin.Function1

class LogViewerScreenFileLambda(
    private val model: LogViewerViewModel,
    private val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(fileAny: Any?): Any? {
        // The cast runs before the case is chosen, so a non-File argument throws in every case.
        val file = fileAny as File
        when (classId) {
            0 -> {
                model.viewModelScope.launch(block = LogViewerViewModelShareLogFile(model, file, null, 3))
            }
            1 -> {
                model.viewModelScope.launch(block = LogViewerViewModelShareLogFile(model, file, null, 0))
            }
            2 -> {
                model.saveToDownloads(file)
            }
            else -> {
                model.viewModelScope.launch(block = LogViewerViewModelShareLogFile(model, file, null, 1))
            }
        }
        return Unit
    }
}
