package com.melrorio.xime.settings

/** How a keyboard row shorter than the widest one is placed; [value] is the config word. */
enum class RowAlign(val value: String) {
    /** Keys keep the widest row's key width and the row is centred. */
    JUSTIFY("justify"),

    /** The row's keys stretch over the full width. */
    LEFT("left"),
}
