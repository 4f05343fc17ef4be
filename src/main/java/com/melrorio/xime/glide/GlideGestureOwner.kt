package com.melrorio.xime.glide

/**
 * Who owns the current touch: nobody yet, the plain key handlers, a touch that may still become a
 * glide, a tap, a long press, the glide itself, or a cancelled gesture.
 */
enum class GlideGestureOwner {
    NONE,
    KEYBOARD,
    PENDING,
    TAP,
    LONG_PRESS,
    GLIDE,
    CANCELLED,
}
