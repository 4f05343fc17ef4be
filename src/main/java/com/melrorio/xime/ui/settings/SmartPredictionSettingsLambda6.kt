/*
 * Handles settings-screen callbacks that change ViewModel state. classId 0 handles the prediction
 * switch, and the other classId values act on a Uri from an activity result. UI state changes go
 * through a compareAndSet retry loop on the ViewModel's _uiState, so a concurrent update is not
 * overwritten. Longer work is launched in viewModelScope, with the ViewModel passed into the
 * coroutine block.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.association.UserLearningStoreRemove2
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.model.ModelRuntime
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModelLoadModel1
import com.melrorio.xime.viewmodel.SmartPredictionUiState
import com.ximegboard.R
import io.ktor.http.content.`MultipartKt$asFlow$1`
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.tr
import kotlinx.coroutines.launch

/**
 * classId selects the handler, and SmartPredictionSettingsLambda2 uses 0 for its Switch. invoke
 * always returns Unit.
 */
class SmartPredictionSettingsLambda6(
    private val model: SmartPredictionSettingsViewModel,
    private val classId: Int,
) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (classId) {
    0 -> {
        val bool = p1 as Boolean
        // Turning the switch on while hasModel is false only records an error message. Nothing is
        // persisted and the enabled value is left as it was. Turning it off with no model takes
        // the else path and is saved.
        if (bool && !(model._uiState.value as SmartPredictionUiState).hasModel) {
            val impl = model._uiState
            // The loop re-reads the value and retries until compareAndSet succeeds, so a change
            // made between the read and the write is kept.
            do {
                val value = impl.value
            } while (!impl.compareAndSet(value, (value as SmartPredictionUiState).copy(errorMessage = tr(arrayOf<Any>(), R.string.s_qingxianxiazaimoxingwenjian))))
        } else {
            val defaultKeyboardTheme = SettingsPreferences.defaultKeyboardTheme
            // Persists the switch state in the "kime_settings" preferences
            `DeprecationLevel$EnumUnboxingLocalUtility`.m(model.context, "kime_settings", 0, "smart_prediction_enabled", bool)
            val impl = model._uiState
            do {
                val value = impl.value
            } while (!impl.compareAndSet(value, (value as SmartPredictionUiState).copy(bool)))
            // A load is started only when the switch turns on, a model exists, and it is not yet
            // initialized.
            if (bool && !(model._uiState.value as SmartPredictionUiState).isInitialized && (model._uiState.value as SmartPredictionUiState).hasModel) {
                model.viewModelScope.launch(block = SmartPredictionSettingsViewModelLoadModel1(model, null, 0))
                // viewModelScope dispatches on Dispatchers.Main.immediate. When this is called on
                // the main thread, the launched block may run up to its first suspension before
                // this check. Only if that has already set isInitialized is the runtime entry
                // flagged hot here.
                if ((model._uiState.value as SmartPredictionUiState).isInitialized) {
                    val runtimeState = ModelRuntime.states
                            .get("predictive_text") as ModelRuntime.State?
                    if (runtimeState != null) {
                        runtimeState.hot = true
                    }
                }
            } else if (!bool && (model._uiState.value as SmartPredictionUiState).isInitialized) {
                val runtimeState = ModelRuntime.states
                        .get("predictive_text") as ModelRuntime.State?
                if (runtimeState != null) {
                    runtimeState.hot = false
                }
                model.viewModelScope.launch(block = SmartPredictionSettingsViewModelLoadModel1(model, null, 5))
            }
        }
        return Unit
    }
    1 -> {
        val uri = p1 as Uri?
        if (uri != null) {
            // A null Uri does nothing. Otherwise the ViewModel and the Uri go to a coroutine
            // launched on viewModelScope.
            model.viewModelScope.launch(block = `MultipartKt$asFlow$1`(model, uri, null, 4))
        }
        return Unit
    }
    else -> {
        val uri = p1 as Uri?
        if (uri != null) {
            val defaultKeyboardTheme = SettingsPreferences.defaultKeyboardTheme
            // The model used here is the one saved in preferences, not one from the UI state. If
            // ModelManager returns null for that id, only an error message is set and no coroutine
            // runs.
            val predictionSelectedModel = SettingsPreferences.getPredictionSelectedModel(model.context)
            val modelInfo = ModelManager.getModel(predictionSelectedModel)
            if (modelInfo == null) {
                val impl = model._uiState
                do {
                    val value = impl.value
                } while (!impl.compareAndSet(value, (value as SmartPredictionUiState).copy(errorMessage = tr(arrayOf<Any>(), R.string.s_moxingwenjianbuzai_wufadaochu))))
            } else {
                model.viewModelScope.launch(block = UserLearningStoreRemove2(model, modelInfo, uri, null, 27))
            }
        }
        return Unit
    }
}
    }
}
