package com.melrorio.xime.settings

/**
 * One line of a Rime dictionary or phrase file: the [word], its [code] (the keys typed for it), an
 * optional [weight], and the [original] line as read, which tells entries apart.
 */
data class DictEntry(
    val word: String,
    val code: String,
    val weight: Int? = null,
    val original: String = "",
)
