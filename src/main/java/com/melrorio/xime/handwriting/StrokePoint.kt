package com.melrorio.xime.handwriting

/**
 * One sampled point of a handwriting stroke, in the writing surface's pixels, stamped with the
 * wall-clock time it was taken.
 */
data class StrokePoint(
    val x: Float,
    val y: Float,
    val timeMs: Long = System.currentTimeMillis(),
)
