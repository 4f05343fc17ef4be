package com.melrorio.xime.glide

/**
 * What the arbiter tells the key handlers when a pointer goes up.
 */
enum class GlideArbiterResult {
    CONTINUE,
    SUPPRESS_CLICK,
    ALLOW_TAP,
    COMMIT_GLIDE;

    companion object {
        /** The keyboard controller's name for the up that ends a glide. */
        val GLIDE = COMMIT_GLIDE

        /** The keyboard controller's name for the up of a cancelled gesture. */
        val CANCELLED = SUPPRESS_CLICK
    }
}
