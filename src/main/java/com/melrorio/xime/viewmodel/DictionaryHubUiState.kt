package com.melrorio.xime.viewmodel

/**
 * The dictionary hub: the deployed schemas (null until read) and the one chosen; the number of
 * user dictionaries and of custom phrases (null: not counted).
 */
data class DictionaryHubUiState(
    val schemaIds: List<String>?,
    val selectedSchema: String?,
    val userDictCount: Int? = null,
    val customPhraseCount: Int? = null,
)
