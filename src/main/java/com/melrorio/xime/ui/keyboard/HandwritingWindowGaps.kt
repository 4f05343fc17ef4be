package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.handwriting.StrokePoint

/**
 * The pause in milliseconds before each stroke: from the end of the stroke before to its own
 * start, never below 0; the first stroke has 0.
 */
internal fun windowGaps(strokes: List<List<StrokePoint>>): List<Long> =
    strokes.mapIndexed { index, stroke ->
        if (index == 0) {
            0L
        } else {
            val previousEnd = strokes[index - 1].lastOrNull()?.timeMs ?: 0L
            val start = stroke.firstOrNull()?.timeMs ?: previousEnd
            (start - previousEnd).coerceAtLeast(0L)
        }
    }
