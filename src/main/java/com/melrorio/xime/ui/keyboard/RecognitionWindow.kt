/*
 * Runs recognize on the given pairs together with windowGaps computed from window.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.handwriting.OverlappedHandwritingRecognizer
import com.melrorio.xime.handwriting.StrokePoint

internal fun OverlappedHandwritingRecognizer.recognizeWindow(
    pairs: ArrayList<Pair<Int, List<StrokePoint>>>,
    window: List<List<StrokePoint>>,
): List<Pair<String, String>> =
    recognize(pairs, windowGaps(window))
