package com.melrorio.xime.settings

/** How a key face is laid out: the label centred with hints around it, or the label in a corner; [value] is the config word. */
enum class ButtonLayout(val value: String) {
    CLASSIC("classic"),
    COMPACT("compact"),
}
