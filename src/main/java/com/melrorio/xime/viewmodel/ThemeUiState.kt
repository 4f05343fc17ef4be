/*
 * Immutable snapshot of the theme settings that the view model emits and copies.
 */
package com.melrorio.xime.viewmodel

data class ThemeUiState(
    val darkMode: Int,
    val lightThemeId: String,
    val darkThemeId: String,
    val mixMatch: Boolean
)
