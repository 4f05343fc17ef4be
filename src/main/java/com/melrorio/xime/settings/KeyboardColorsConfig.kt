package com.melrorio.xime.settings

/** Colours the key config sets (RGB, no alpha): the candidates' text in light and dark mode. */
data class KeyboardColorsConfig(
    val candidateTextColor: Long = 0x333333L,
    val candidateTextColorDark: Long = 0xDDDDDDL,
)
