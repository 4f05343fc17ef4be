package com.melrorio.xime.settings

/** One word of a user dictionary: the [word], its [code] (syllables split by spaces) and its [weight] when the table gives one. */
data class DictEntry(
    val word: String,
    val code: String,
    val weight: Int? = null,
)
