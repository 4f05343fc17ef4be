/*
 * Immutable set of eight theme colour values held as strings; the six-argument constructor fills
 * enterKeyBackground and enterKeyIconColor with empty strings.
 */
package com.melrorio.xime.settings

data class ThemeColorSet(
    val keyboardBackground: String,
    val keyBackground: String,
    val functionKeyBackground: String,
    val keyText: String,
    val candidateText: String,
    val accent: String,
    val enterKeyBackground: String,
    val enterKeyIconColor: String
) {
    constructor(
        keyboardBackground: String,
        keyBackground: String,
        functionKeyBackground: String,
        keyText: String,
        candidateText: String,
        accent: String
    ) : this(keyboardBackground, keyBackground, functionKeyBackground, keyText, candidateText, accent, "", "")
}
