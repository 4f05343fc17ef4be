package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.association.UserLearningStore
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.model.ModelRuntime
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The smart prediction screen's state: the switch, the prediction model and the learned data. */
data class SmartPredictionUiState(
    /** smart_prediction_enabled in kime_settings, which the keyboard's prediction reads. */
    val isEnabled: Boolean = false,
    val isLoading: Boolean = true,
    /** The prediction model picked (prediction_selected_model) is installed with all its files. */
    val hasModel: Boolean = false,
    /** The prediction model is loaded in this process ([ModelRuntime]'s "predictive_text"). */
    val isInitialized: Boolean = false,
    val errorMessage: String? = null,
    /** The number of learned n-grams. */
    val cacheSize: Int = 0,
    val isSaving: Boolean = false,
    val isExportingUserData: Boolean = false,
)

/**
 * Smart prediction on or off, loading its model and the data it learned. The screen's handlers
 * (SmartPredictionSettingsLambda6 and 7) change [_uiState] and start [SmartPredictionSettingsViewModelLoadModel1].
 */
class SmartPredictionSettingsViewModel(application: Application) : AndroidViewModel(application) {

    val _uiState = MutableStateFlow(SmartPredictionUiState())
    val uiState: StateFlow<SmartPredictionUiState> = _uiState.asStateFlow()

    val context: Context = application.applicationContext

    init {
        viewModelScope.launch {
            val hasModel = withContext(Dispatchers.IO) {
                ModelManager.loadInstalledModels(context)
                ModelManager.getModel(SettingsPreferences.getPredictionSelectedModel(context))
                    ?.let { ModelManager.isModelDownloaded(context, it) } == true
            }
            // Counted as the learning-data screen lists them: from the cache file while the keyboard has not run.
            val cacheSize = UserLearningStore.load(context).size
            _uiState.update {
                it.copy(
                    isEnabled = SettingsPreferences.isSmartPredictionEnabled(context),
                    isLoading = false,
                    hasModel = hasModel,
                    isInitialized = ModelRuntime.states.containsKey(PREDICTIVE_TEXT),
                    cacheSize = cacheSize,
                )
            }
        }
    }

    /** Writes the learned n-grams (AssociationManager's cache file) to [uri]. */
    fun exportUserData(uri: Uri) {
        viewModelScope.launch {
            _uiState.update { it.copy(isExportingUserData = true) }
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val out = context.contentResolver.openOutputStream(uri) ?: throw IOException(uri.toString())
                    out.use { File(context.filesDir, AssociationManager.CACHE_FILE).inputStream().use { input -> input.copyTo(it) } }
                }
            }
            reportExport(result)
            _uiState.update { it.copy(isExportingUserData = false) }
        }
    }

    /** An export's failure shows as the screen's message. */
    fun reportExport(result: Result<*>) {
        result.onFailure { e -> _uiState.update { it.copy(errorMessage = tr(arrayOf<Any>(e.message ?: ""), R.string.s_daochushibai)) } }
    }

    companion object {
        /** The runtime entry of the prediction model. */
        const val PREDICTIVE_TEXT = "predictive_text"
    }
}

/**
 * The view model's coroutines, chosen by [classId]: 0 loads the prediction model, 5 unloads it,
 * 6 reads the learned data's size again and 4 clears the learned data.
 */
class SmartPredictionSettingsViewModelLoadModel1(
    private val model: SmartPredictionSettingsViewModel,
    private val completion: Continuation<*>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = model.context
        when (classId) {
            0 -> {
                model._uiState.update { it.copy(isLoading = true) }
                val info = ModelManager.getModel(SettingsPreferences.getPredictionSelectedModel(context))
                val loaded = info != null && withContext(Dispatchers.IO) { ModelManager.isModelDownloaded(context, info) }
                if (loaded) {
                    ModelRuntime.states.getOrPut(SmartPredictionSettingsViewModel.PREDICTIVE_TEXT) { ModelRuntime.State() }.hot =
                        model._uiState.value.isEnabled
                }
                model._uiState.update {
                    it.copy(
                        isLoading = false, isInitialized = loaded, hasModel = loaded,
                        errorMessage = if (loaded) null else tr(arrayOf<Any>(), R.string.s_qingxianxiazaimoxingwenjian),
                    )
                }
            }
            5 -> {
                ModelRuntime.states.remove(SmartPredictionSettingsViewModel.PREDICTIVE_TEXT)
                model._uiState.update { it.copy(isInitialized = false) }
            }
            6 -> {
                model._uiState.update { it.copy(isSaving = true) }
                val size = UserLearningStore.load(context).size
                model._uiState.update { it.copy(isSaving = false, cacheSize = size) }
            }
            else -> {
                withContext(Dispatchers.IO) {
                    AssociationManager.removeUserNgramEntries(AssociationManager.userEntries().map { it.key }.toSet())
                }
                model._uiState.update { it.copy(cacheSize = AssociationManager.cacheSize) }
            }
        }
    }
}
