package com.melrorio.xime.settings

/** The T9 keyboard's keys: the [left] rail, the middle [rows] and the [right] rail, by key id. */
data class T9Layout(
    val left: List<String>,
    val rows: List<List<String>>,
    val right: List<String>,
)

/** The T9 keyboard from the key config: its [layout] and the symbols of its side rail (null: the built-in ones). */
data class KeyboardT9Config(
    val layout: T9Layout,
    val sideSymbols: List<String>?,
)
