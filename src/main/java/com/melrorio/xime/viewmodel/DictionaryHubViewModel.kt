/*
 * Finds the available schema ids once, when the view model is created, and publishes them with a
 * default selection through uiState. Loading runs on the IO dispatcher inside viewModelScope, so
 * the state keeps its initial values until that work finishes.
 */
package com.melrorio.xime.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.settings.SettingsPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DictionaryHubViewModel(application: Application) : AndroidViewModel(application) {

    private val context = application.applicationContext

    private val _uiState = MutableStateFlow(DictionaryHubUiState(null, null))
    val uiState: StateFlow<DictionaryHubUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { loadHubState() }
    }

    private suspend fun loadHubState() {
        // A null result from getSchemaList means nothing was found in that directory. The
        // deployment directory is tried first, then the data directory but only if it has a
        // translator subdirectory. With neither, the list is empty, and only the first list of the
        // pair is kept.
        val (schemaIds, _) = withContext(Dispatchers.IO) {
            val d = SettingsPreferences.getDeploymentDir(context)
            var m = RimeSchemaManager.getSchemaList(d)
            if (m != null) return@withContext Pair(m.first.filter { it != null }, m.second.filter { it != null })
            val dd = SettingsPreferences.getDataDir(context)
            if (File(dd, "translator").exists()) {
                m = RimeSchemaManager.getSchemaList(dd)
                if (m != null) return@withContext Pair(m.first.filter { it != null }, m.second.filter { it != null })
            }
            Pair(emptyList<String>(), emptyList<String>())
        }
        // Prefers the first id without the _en suffix: [a_en, a, b] gives a, [a_en] falls back to
        // a_en, and an empty list gives an empty string.
        val selected = schemaIds.firstOrNull { !it.endsWith("_en") } ?: schemaIds.firstOrNull() ?: ""
        _uiState.update { it.copy(schemaIds = schemaIds, selectedSchema = selected) }
    }
}
