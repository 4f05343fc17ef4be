package com.melrorio.xime.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrorio.xime.association.UserLearningData
import com.melrorio.xime.association.UserLearningStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UserLearningDataViewModel(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * The application context outlives any Activity, so the ViewModel holds no screen.
     */
    private val context = application.applicationContext

    val _uiState = MutableStateFlow(
        UserLearningDataUiState(
            entries = emptyList(),
            filteredEntries = emptyList(),
            searchQuery = "",
            isLoading = true,
            isDeleting = false,
            isSelectionMode = false,
            selectedKeys = emptySet(),
            pendingDeleteCount = 0,
            message = null,
            messageIsError = false,
        )
    )
    val uiState: StateFlow<UserLearningDataUiState> = _uiState.asStateFlow()

    init {
        // isLoading stays true from construction until this first load finishes.
        refresh()
    }

    private fun refresh() {
        viewModelScope.launch {
            val entries = UserLearningStore.load(context)
            // Reading searchQuery inside update applies a query typed during loading to the fresh
            // entries.
            _uiState.update { state ->
                val keys = entries.map { it.key }.toSet()
                state.copy(
                    entries = entries,
                    filteredEntries = filterEntries(state.searchQuery, entries),
                    isLoading = false,
                    // Leave selection mode once there is nothing left to select
                    isSelectionMode = state.isSelectionMode && entries.isNotEmpty(),
                    // Drop selections whose entries no longer exist
                    selectedKeys = state.selectedKeys intersect keys,
                )
            }
        }
    }

    fun setSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query, filteredEntries = filterEntries(query, it.entries)) }
    }

    fun dismissMessage() {
        _uiState.update { it.copy(message = null, messageIsError = false) }
    }

    fun enterSelectionMode() {
        _uiState.update { it.copy(isSelectionMode = true) }
    }

    /** Selects [entry] or drops it from the selection; selecting starts selection mode. */
    fun toggleSelection(entry: UserLearningData.Entry) {
        _uiState.update { state ->
            val keys = if (entry.key in state.selectedKeys) state.selectedKeys - entry.key else state.selectedKeys + entry.key
            state.copy(isSelectionMode = true, selectedKeys = keys)
        }
    }

    /** Selects every shown entry, or none when all of them are selected. */
    fun toggleSelectAll() {
        _uiState.update { state ->
            val shown = state.filteredEntries.map { it.key }.toSet()
            val keys = if (state.selectedKeys.containsAll(shown)) state.selectedKeys - shown else state.selectedKeys + shown
            state.copy(isSelectionMode = true, selectedKeys = keys)
        }
    }

    /** Asks to delete the selected entries: the confirmation shows their number. */
    fun deleteSelected() {
        _uiState.update { it.copy(pendingDeleteCount = it.selectedKeys.size) }
    }

    /** Removes the selected entries from the learning data and reads it again. */
    fun confirmDeleteSelected() {
        val keys = _uiState.value.selectedKeys
        _uiState.update { it.copy(pendingDeleteCount = 0, isDeleting = true) }
        viewModelScope.launch {
            val result = UserLearningStore.remove(context, keys)
            _uiState.update {
                it.copy(
                    isDeleting = false,
                    selectedKeys = if (result.isSuccess) emptySet() else it.selectedKeys,
                    message = result.exceptionOrNull()?.message,
                    messageIsError = result.isFailure,
                )
            }
            refresh()
        }
    }

    fun cancelDeleteSelected() {
        // Only the pending count is reset; selection and entries are kept.
        _uiState.update { it.copy(pendingDeleteCount = 0) }
    }
}

private fun filterEntries(
    query: String,
    entries: List<UserLearningData.Entry>,
): List<UserLearningData.Entry> {
    // A blank query (empty or only whitespace) returns the list unfiltered; otherwise the words as
    // the row shows them (tokens joined) must contain the query, ignoring case: "ab" matches "xAbc".
    if (query.isBlank()) return entries
    return entries.filter { it.tokens.joinToString("").contains(query, ignoreCase = true) }
}
