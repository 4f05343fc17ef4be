package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/**
 * Lets the strokes before [upTo] fade for [STROKE_FADE_MS], then marks them gone: gonePrefix only
 * grows, never past fadingPrefix, and dragVersion is bumped so the canvas redraws. Nothing happens
 * when the strokes were cleared meanwhile (fadingPrefix reset below [upTo]).
 */
internal suspend fun fadeOutStrokes(
    upTo: Int,
    gonePrefix: MutableIntState,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
) {
    delay(STROKE_FADE_MS)
    if (fadingPrefix.intValue < upTo || gonePrefix.intValue >= upTo) return
    gonePrefix.intValue = upTo
    dragVersion.intValue++
}

/** The fade of the strokes a recognition settled (see [fadeOutStrokes]). */
internal suspend fun fadeOutSettledStrokes(
    upTo: Int,
    gonePrefix: MutableIntState,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
) = fadeOutStrokes(upTo, gonePrefix, fadingPrefix, dragVersion)

/**
 * The fade that follows a settled segment, started under this name by the segment and timer code
 * (see [fadeOutStrokes]).
 */
internal suspend fun predictCandidates(
    upTo: Int,
    gonePrefix: MutableIntState,
    fadingPrefix: MutableIntState,
    dragVersion: MutableIntState,
) = fadeOutStrokes(upTo, gonePrefix, fadingPrefix, dragVersion)

private const val STROKE_FADE_MS = 300L
