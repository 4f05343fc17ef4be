package com.melrorio.xime.handwriting.capture

/**
 * A captured stroke point whose time counts from the sample's first point.
 */
data class StrokePointMs(
    val x: Float,
    val y: Float,
    val timeMs: Long,
)
