package com.melrorio.xime.compat

import androidx.compose.ui.unit.TextUnit

/** TextUnit values for the Java files, which cannot reach TextUnit's companion (value class) members. */
object TextUnitValues {
    @JvmStatic
    @JvmName("unspecified")
    fun unspecified(): TextUnit = TextUnit.Unspecified
}
