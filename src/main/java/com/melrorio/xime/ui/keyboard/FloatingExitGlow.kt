package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity

/**
 * The glow at the bottom of the screen while the floating keyboard is dragged near it: letting go
 * there docks the keyboard. [fboxW] by [fboxH] px, fading up from [accentColor]; the caller's
 * [modifier] places it under the card (offset [fboxOffX] dp).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun FloatingExitGlow(fboxOffX: Int, fboxW: Int, fboxH: Int, accentColor: Color, modifier: Modifier = Modifier) {
    val size = with(LocalDensity.current) { Modifier.size(fboxW.toDp(), fboxH.toDp()) }
    Box(modifier = modifier.then(size).background(Brush.verticalGradient(listOf(Color.Transparent, accentColor.copy(alpha = 0.6f)))))
}
