package com.melrorio.xime.rime

/** The engine's composition: [preedit] as shown (chosen text, then spelling), [input] as typed. */
data class RimeComposition(val preedit: String, val input: String) {
    val isEmpty: Boolean get() = input.isEmpty()
}
