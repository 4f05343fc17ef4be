package com.melrorio.xime.viewmodel

import com.melrorio.xime.settings.DictEntry

/**
 * The user dictionary screen: the dictionaries there are, the one shown and its words (all, and
 * those the search matches), what is being done, the last message and the selected entries
 * (keys "word\tcode").
 */
data class UserDictUiState(
    val dicts: List<String>,
    val isLoading: Boolean,
    val selectedDict: String?,
    val entries: List<DictEntry>,
    val filteredEntries: List<DictEntry>,
    val searchQuery: String,
    val isLoadingEntries: Boolean,
    val isBusy: Boolean,
    val message: String?,
    val isError: Boolean,
    val isSelectionMode: Boolean,
    val selectedKeys: Set<String>,
) {
    /** An export, import, addition or deletion is running (the top bar shows a spinner). */
    val isTransferring: Boolean get() = isBusy
}
