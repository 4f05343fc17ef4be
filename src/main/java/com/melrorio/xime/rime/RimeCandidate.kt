package com.melrorio.xime.rime

/** One candidate the engine offers: the text to commit and its comment (e.g. the spelling). */
data class RimeCandidate(val text: String, val comment: String = "")

/**
 * Finds the engine index of the candidate shown at [displayIndex]: the same place when its text
 * still matches, else the first candidate on the page with that text, else the display index.
 */
fun resolveRimeCandidateIndex(displayIndex: Int, text: String, candidates: List<RimeCandidate>): Int {
    if (candidates.getOrNull(displayIndex)?.text == text) return displayIndex
    val found = candidates.indexOfFirst { it.text == text }
    return if (found >= 0) found else displayIndex
}
