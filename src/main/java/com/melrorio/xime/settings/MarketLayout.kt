package com.melrorio.xime.settings

/** One released version of a store keyboard layout. */
data class LayoutVersion(
    val version: String,
)

/** A keyboard layout of the extension store, as its detail page shows it. */
data class MarketLayout(
    val id: String,
    val name: String,
    val author: String = "",
    val description: String = "",
    val tags: List<String> = emptyList(),
    /** The schema ids it is made for. */
    val requiresSchemes: List<String> = emptyList(),
    val license: String = "",
    val repo: String = "",
    val versions: List<LayoutVersion> = emptyList(),
)

/** A store layout in the store's list. */
data class MarketLayoutItem(
    val layout: MarketLayout,
)
