package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** How letter keys show their letters: always upper case, and/or upper case while shift is on. */
data class LetterCaseSetting(val upperCase: Boolean, val followShift: Boolean)

/** The letter case setting the keyboard's rows show their letters in (lower case, following shift, by default). */
val LocalLetterCaseSetting: ProvidableCompositionLocal<LetterCaseSetting> =
    compositionLocalOf { LetterCaseSetting(upperCase = false, followShift = true) }
