/*
 * Holds one snapshot of the learning-data screen: entries, search results, selection, pending
 * deletion and a message.
 */
package com.melrorio.xime.viewmodel

import com.melrorio.xime.association.UserLearningData

/**
 * filteredEntries is the subset of entries matching searchQuery; pendingDeleteCount is zero when
 * no delete confirmation is open.
 */
data class UserLearningDataUiState(
    val entries: List<UserLearningData.Entry>,
    val filteredEntries: List<UserLearningData.Entry>,
    val searchQuery: String,
    val isLoading: Boolean,
    val isDeleting: Boolean,
    val isSelectionMode: Boolean,
    val selectedKeys: Set<String>,
    val pendingDeleteCount: Int,
    val message: String?,
    val messageIsError: Boolean,
)
