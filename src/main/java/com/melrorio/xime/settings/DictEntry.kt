package com.melrorio.xime.settings

/**
 * One word of a user dictionary: the [word], its [code] (syllables split by spaces) and its [weight] when the table gives one;
 * [original] is the line as read from a phrase file, which tells entries apart.
 */
data class DictEntry(
    val word: String,
    val code: String,
    val weight: Int? = null,
    val original: String = "",
)
