package com.melrorio.xime.settings

/** Where a key action's text shows: on the key face, in the press bubble, or both; [value] is the config word. */
enum class DisplayMode(val value: String) {
    KEY("key"),
    BUBBLE("bubble"),
    BOTH("both"),
}
