/*
 * Wraps a DummyBottomRow call with the three given colors in a composable lambda.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal fun DummyBottomRowContent(color1: Color, color2: Color, color3: Color): @Composable () -> Unit = {
    DummyBottomRow(color1, color2, color3)
}
