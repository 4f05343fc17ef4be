package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.model.ModelCategory
import com.melrorio.xime.model.ModelExporter
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.text.tr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** A model as the model screens show it: installed or not, its size on disk and its version. */
data class ModelItemState(
    val model: ModelInfo,
    val isDownloaded: Boolean = false,
    val diskSize: Long = 0L,
    val installedVersion: String? = null,
)

data class ModelManagementUiState(
    val models: List<ModelItemState> = emptyList(),
    val isLoading: Boolean = true,
    /** The version picked for each model id. */
    val selectedVersions: Map<String, String> = emptyMap(),
    /** Id of the model word prediction uses; empty when none. */
    val predictionModelId: String = "",
    val toastMessage: String? = null,
)

/** The installed models (files/models): listed, imported, exported, picked for prediction, deleted. */
class ModelManagementViewModel(application: Application) : AndroidViewModel(application) {

    val _uiState = MutableStateFlow(ModelManagementUiState())
    val uiState: StateFlow<ModelManagementUiState> = _uiState.asStateFlow()

    val context: Context = application.applicationContext

    init {
        refreshModels()
    }

    fun refreshModels() {
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val models = withContext(Dispatchers.IO) {
                ModelManager.loadInstalledModels(context).map { info ->
                    ModelItemState(info, ModelManager.isModelDownloaded(context, info), ModelManager.diskSize(context, info.id), info.version)
                }
            }
            _uiState.update {
                it.copy(models = models, isLoading = false, predictionModelId = SettingsPreferences.getPredictionSelectedModel(context))
            }
        }
    }

    fun selectVersion(modelId: String, version: String) {
        _uiState.update { it.copy(selectedVersions = it.selectedVersions + (modelId to version)) }
    }

    /** Fetches the files of [version] into the folder of [modelId], then lists the model as installed. */
    fun downloadModel(modelId: String, version: ModelVersion) {
        val info = _uiState.value.models.firstOrNull { it.model.id == modelId }?.model ?: return
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val dir = ModelManager.getModelDir(context, modelId).apply { mkdirs() }
                    val client = OkHttpClient()
                    val files = JSONArray()
                    for (file in version.files) {
                        val target = File(dir, file.name)
                        client.newCall(Request.Builder().url(file.downloadUrl).build()).execute().use { response ->
                            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                            target.outputStream().use { response.body.byteStream().copyTo(it) }
                        }
                        files.put(JSONObject().put("name", file.name).put("size_bytes", target.length()).put("sha256", ModelExporter.sha256(target)))
                    }
                    val manifest = JSONObject().put("model_id", modelId).put("model_name", info.name)
                        .put("version", version.version).put("files", files)
                    File(dir, "manifest.json").writeText(manifest.toString(2))
                }
            }
            result.onFailure { e -> showToast(tr(arrayOf<Any?>(e.message ?: ""), R.string.s_jiazaishibai_2)) }
            refreshModels()
        }
    }

    /** Installs the model archive at [uri]; a prediction model becomes the one prediction uses. */
    fun importModel(uri: Uri) {
        viewModelScope.launch { importArchive(uri) }
    }

    /** The import's work, which [ModelManagementViewModelImportModel] also runs in the view model's scope. */
    suspend fun importArchive(uri: Uri) {
        val result = withContext(Dispatchers.IO) { runCatching { ModelManager.importModel(context, uri) } }
        result.onSuccess { info ->
            if (info.category == ModelCategory.PREDICTION) selectForPrediction(info.id)
            showToast(tr(R.string.s_yidaoru))
        }.onFailure { e -> showToast(tr(arrayOf<Any?>(e.message ?: ""), R.string.s_daorushibai_2)) }
        refreshModels()
    }

    /** Writes model [modelId] as an archive to [uri]. */
    fun exportModel(modelId: String, uri: Uri) {
        val info = ModelManager.getModel(modelId) ?: return
        viewModelScope.launch {
            ModelExporter.exportTo(context, info, uri)
                .onSuccess { showToast(tr(R.string.s_daochumoxing)) }
                .onFailure { e -> showToast(tr(arrayOf<Any?>(e.message ?: ""), R.string.s_daochushibai)) }
        }
    }

    fun selectForPrediction(modelId: String) {
        SettingsPreferences.getPrefsPublic(context).edit().putString("prediction_selected_model", modelId).apply()
        _uiState.update { it.copy(predictionModelId = modelId) }
    }

    /** Removes model [modelId]; when prediction used it, prediction is left without a model. */
    suspend fun deleteModel(modelId: String) {
        val name = ModelManager.getModel(modelId)?.name ?: modelId
        withContext(Dispatchers.IO) { ModelManager.deleteModel(context, modelId) }
        if (SettingsPreferences.getPredictionSelectedModel(context) == modelId) selectForPrediction("")
        showToast(tr(arrayOf<Any?>(name), R.string.s_yishanchu))
        refreshModels()
    }

    private fun showToast(message: String) {
        _uiState.update { it.copy(toastMessage = message) }
    }

    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }
}

/**
 * Imports the archive at [uri] picked for the model at [index] of the list (the archive says which
 * model it holds), launched in the view model's scope; the completion is not used.
 */
class ModelManagementViewModelImportModel(
    private val model: ModelManagementViewModel,
    @Suppress("UNUSED_PARAMETER") index: Int,
    private val uri: Uri,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { model.importArchive(uri) }
        return body.startCoroutineUninterceptedOrReturn(continuation)
    }
}

typealias `ModelManagementViewModel$importModel$1` = ModelManagementViewModelImportModel
