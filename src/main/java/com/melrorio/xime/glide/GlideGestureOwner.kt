package com.melrorio.xime.glide

/**
 * Who owns the current touch: the plain key handlers, a touch that may still become a glide,
 * nobody yet, a tap, a long press, the glide itself, or a cancelled gesture. Minified callers give
 * the owner as its ordinal plus one, so KEYBOARD is 1 and PENDING 2.
 */
enum class GlideGestureOwner {
    KEYBOARD,
    PENDING,
    NONE,
    TAP,
    LONG_PRESS,
    GLIDE,
    CANCELLED,
}
