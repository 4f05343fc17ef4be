package com.melrorio.xime.settings

import com.melrorio.xime.model.ModelInfo

/** A model of the extension store in the store's list, with the tags the store gives it. */
data class MarketModelItem(
    val model: ModelInfo,
    val tags: List<String> = emptyList(),
)
