package com.melrorio.xime.ui.theme

/** The keyboard palettes that [KeyboardThemes.getPalette] gives, each for one look (light or dark). */
enum class KeyboardTheme {
    WECHAT,
    IPHONE_DARK,
    IPHONE_LIGHT,
    ANDROID_DARK,
    ANDROID_LIGHT,
}
