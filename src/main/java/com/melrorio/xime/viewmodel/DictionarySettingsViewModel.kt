/*
 * Loads the schema list, then the basic and advanced dictionary packs of one schema at a time, and
 * exposes them as a DictionaryUiState flow. At start the first schema is loaded automatically.
 * Later, selectSchema clears the lists, sets loading and reloads for the new id. File work runs on
 * the IO dispatcher through the two top-level helpers, and schemaLoadJob ensures that only the
 * latest schema load publishes its result.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "DictionarySettingsVM"

class DictionarySettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    private val _uiState = MutableStateFlow(
        DictionaryUiState(
            schemaIds = emptyList(),
            selectedSchema = "",
            selectedSubTab = "",
            basicDicts = emptyList(),
            advancedDicts = emptyList(),
            loading = true,
        )
    )
    val uiState: StateFlow<DictionaryUiState> = _uiState.asStateFlow()

    /**
     * Holds the running per-schema load so that a newer selection can cancel it.
     */
    private var schemaLoadJob: Job? = null

    init {
        loadDictionaryState()
    }

    /**
     * 分步加载：先读取方案列表，再按需加载单个方案的基础词库和高级词库信息。
     */
    private fun loadDictionaryState() {
        viewModelScope.launch {
            val (schemaIds, _) = loadSchemaList(context)
            val state = DictionaryUiState(
                schemaIds = schemaIds,
                selectedSchema = "",
                selectedSubTab = "",
                basicDicts = emptyList(),
                advancedDicts = emptyList(),
                loading = true,
            )
            _uiState.value = state

            // With an empty schema list no schema load starts, so the state keeps empty lists with
            // loading set to true.
            if (schemaIds.isNotEmpty()) {
                loadSelectedSchema(schemaIds.first())
            }
        }
    }

    /**
     * 选中某个方案后，只加载该方案的基础/高级词库 metadata。
     */
    private fun loadSelectedSchema(schemaId: String) {
        // Cancelling the previous job stops an older, slower load from overwriting a newer
        // selection. withContext rethrows the cancellation when it returns, so the cancelled
        // coroutine never reaches the update below.
        schemaLoadJob?.cancel()
        schemaLoadJob = viewModelScope.launch {
            val basic = loadSchemaDictPacks(context, schemaId, "basic")
            // Advanced packs are queried only when the schema has basic packs; otherwise both
            // lists end up empty.
            val advanced = if (basic.isNotEmpty()) {
                loadSchemaDictPacks(context, schemaId, "advanced")
            } else {
                emptyList()
            }

            // copy keeps schemaIds and any other fields from the current state. Only the selection,
            // the dictionary lists and the loading flag are replaced.
            _uiState.update { current ->
                current.copy(
                    selectedSchema = schemaId,
                    selectedSubTab = "",
                    basicDicts = basic,
                    advancedDicts = advanced,
                    loading = false,
                )
            }
        }
    }

    fun selectSchema(schemaId: String) {
        // Reselecting the current schema does nothing. selectedSchema stays empty until the
        // initial load completes, so any real id passed before then restarts the load.
        if (schemaId == _uiState.value.selectedSchema) return
        // 切换方案时先清空旧数据，再加载新方案的词库
        _uiState.update { state ->
            state.copy(
                selectedSchema = schemaId,
                selectedSubTab = "",
                basicDicts = emptyList(),
                advancedDicts = emptyList(),
                loading = true,
            )
        }
        // The cleared state is published first so the UI shows loading rather than the previous
        // schema's packs while the new ones load.
        loadSelectedSchema(schemaId)
    }
}

private suspend fun loadSchemaList(context: Context): Pair<List<String>, List<String>> = withContext(Dispatchers.IO) {
    Log.d(TAG, "开始加载方案列表")
    val deploymentDir = SettingsPreferences.getDeploymentDir(context)
    // Sources are tried in order: the deployment directory, the build directory under the data
    // directory, then the data directory itself only when it has a translator subdirectory. The
    // first non-null result wins and null entries are dropped.
    var result = RimeSchemaManager.getSchemaList(deploymentDir)
    if (result != null) {
        Log.d(TAG, "从部署目录加载到 ${result.first.size} 个方案")
        return@withContext Pair(result.first.filter { it != null }, result.second.filter { it != null })
    }

    val dataDir = SettingsPreferences.getDataDir(context)
    val builddir = File(dataDir, "build")
    result = RimeSchemaManager.getSchemaList(builddir)
    if (result != null) {
        Log.d(TAG, "从 build 目录加载到 ${result.first.size} 个方案")
        return@withContext Pair(result.first.filter { it != null }, result.second.filter { it != null })
    }

    val translatorDir = File(dataDir, "translator")
    if (translatorDir.exists()) {
        result = RimeSchemaManager.getSchemaList(dataDir)
        if (result != null) {
            Log.d(TAG, "从 dataDir 加载到 ${result.first.size} 个方案")
            return@withContext Pair(result.first.filter { it != null }, result.second.filter { it != null })
        }
    }

    Log.w(TAG, "无法加载方案列表")
    Pair(emptyList(), emptyList())
}

private suspend fun loadSchemaDictPacks(
    context: Context,
    schemaId: String,
    subTab: String,
): List<DictPack> = withContext(Dispatchers.IO) {
    val brail = Brail.getInstance(context)
    // Any subTab other than basic uses getAdvancedDicts, and the same getter is used for every
    // retry below.
    val getter = if (subTab == "basic") brail::getSchemaDicts else brail::getAdvancedDicts
    // If the getter throws, an id ending in _en retries once with a fixed schema id and gets an
    // empty list if that also fails. Other ids log the failure and yield an empty list.
    var result = kotlin.runCatching { getter(schemaId) }.getOrElse {
        if (schemaId.endsWith("_en")) {
            kotlin.runCatching {
                getter("shuangpin_mixed_fuzhu_fuma_en")
            }.getOrElse { emptyList() }
        } else {
            Log.w(TAG, "Brail 加载 $subTab 词库失败 ($schemaId)", it)
            emptyList()
        }
    }
    // An empty result for an _en id is retried under its base id, so luna_en becomes luna. A
    // failure there also gives an empty list.
    if (result.isEmpty() && schemaId.endsWith("_en")) {
        val baseId = schemaId.removeSuffix("_en")
        result = kotlin.runCatching { getter(baseId) }.getOrDefault(emptyList())
    }
    result
}
