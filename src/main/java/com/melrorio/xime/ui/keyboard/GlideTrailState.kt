/*
 * Keeps the glide trail's points and frame time in Compose snapshot state so that readers
 * recompose when they change. sourceTime and displayTime are plain fields that trigger nothing.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.melrorio.xime.glide.GlidePoint

class GlideTrailState {
    var points: List<GlidePoint> by mutableStateOf(emptyList())
    var frameTimeMs: Long by mutableLongStateOf(0L)
    var sourceTime: Long = 0L
    var displayTime: Long = 0L
}
