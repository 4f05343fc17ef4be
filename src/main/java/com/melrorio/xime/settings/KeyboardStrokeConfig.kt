package com.melrorio.xime.settings

/** The stroke keyboard from the key config: the symbols of its side panel (null: the built-in ones). */
data class KeyboardStrokeConfig(
    val sideSymbols: List<String>?,
)
