package com.melrorio.xime.handwriting

/**
 * One recognised character with the model's score for it (higher is better).
 */
data class HandwritingCandidate(
    val char: String,
    val score: Float,
) {
    /** The character under the name the capture screen reads it by. */
    val char_: String
        get() = char
}
