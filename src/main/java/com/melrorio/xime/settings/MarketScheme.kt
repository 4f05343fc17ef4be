package com.melrorio.xime.settings

/** A schema package of the extension store, as its detail page shows it. */
data class MarketScheme(
    val id: String,
    val name: String,
    val description: String = "",
    val tags: List<String> = emptyList(),
    /** The schema ids it needs installed beside it. */
    val dependencies: List<String> = emptyList(),
    /** The app version it asks for ("" when any). */
    val appVersion: String = "",
    val license: String = "",
    val homepage: String = "",
    val versions: List<SchemeVersion> = emptyList(),
    /** Who made it ("" when the store names nobody). */
    val author: String = "",
)

/** A store schema package in the store's list: whether this app version can install it, else the version it needs. */
data class MarketSchemeItem(
    val scheme: MarketScheme,
    val minAppVersion: String,
    val compatible: Boolean,
)
