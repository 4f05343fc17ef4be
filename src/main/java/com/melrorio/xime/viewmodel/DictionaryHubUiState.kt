package com.melrorio.xime.viewmodel

/** The dictionary hub: the deployed schemas (null until read) and the one chosen. */
data class DictionaryHubUiState(
    val schemaIds: List<String>?,
    val selectedSchema: String?,
)
