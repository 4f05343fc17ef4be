package com.melrorio.xime.settings

/**
 * One entry pairs a light and a dark colour set under a single id.
 */
data class CustomColorScheme(
    val id: String,
    val name: String,
    val light: ThemeColorSet,
    val dark: ThemeColorSet,
    val highlightFirstCandidate: Boolean,
)
