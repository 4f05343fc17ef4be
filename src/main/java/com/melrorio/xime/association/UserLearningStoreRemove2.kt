package com.melrorio.xime.association

import android.net.Uri
import com.melrorio.xime.model.ModelExporter
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies that capture three values, chosen by [classId]: 27 writes the prediction model
 * (the smart prediction screen's view model, the model, the Uri picked) as an archive.
 */
class UserLearningStoreRemove2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val completion: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (classId) {
            27 -> {
                val model = first as SmartPredictionSettingsViewModel
                model.reportExport(ModelExporter.exportTo(model.context, second as ModelInfo, third as Uri))
            }
        }
    }
}
