package com.melrorio.xime.settings

/** The keyboard's font slots, each kept under [prefKey] in the "font_settings" preferences. */
enum class FontSlot(val prefKey: String) {
    KEY("font_key"),
    KEY_LABEL("font_key_label"),
    CANDIDATE("font_candidate"),
    COMMENT("font_comment"),
}
