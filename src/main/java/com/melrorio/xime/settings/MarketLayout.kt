package com.melrorio.xime.settings

/** One released version of a store keyboard layout, and the day it came out. */
data class LayoutVersion(
    val version: String,
    val date: String = "",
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
    /** Pictures of the keyboard it draws (URLs). */
    val screenshots: List<String> = emptyList(),
) {
    /** The store's newest version ("" when it lists none). */
    val currentVersion: String get() = versions.firstOrNull()?.version.orEmpty()

    /** The version installed when none is picked: the newest. */
    fun resolvedVersion(): LayoutVersion? = versions.firstOrNull()
}

/**
 * A store layout in the store's list: the version installed on the device (null when it isn't)
 * and whether the schemas it is made for are all installed.
 */
data class MarketLayoutItem(
    val layout: MarketLayout,
    val installedVersion: String? = null,
    val schemeReady: Boolean = true,
)
