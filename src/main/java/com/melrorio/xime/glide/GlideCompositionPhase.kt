package com.melrorio.xime.glide

/**
 * Where a glide composition stands: collecting touch points, decoding them, waiting for the user
 * to pick a candidate, and the end states.
 */
enum class GlideCompositionPhase {
    IDLE,
    COLLECTING,
    DECODING,
    PENDING_CONFIRM,
    CONFIRMED,
    COMMITTED,
    CANCELLED,
    CLOSED,
}
