package com.melrorio.xime.handwriting.capture

/**
 * One handwriting sample captured for [target]: the canvas size, the strokes, and what the
 * recogniser read at the time (null when it gave nothing).
 */
data class HandwritingSample(
    val target: String,
    val canvasWidth: Float,
    val canvasHeight: Float,
    val strokes: List<List<StrokePointMs>>,
    val recognizedChar: String?,
    val recognizedScore: Float?,
)
