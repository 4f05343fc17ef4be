package com.melrorio.xime.settings

/** The keys' plain texts from the key config: what swiping up on a key types, by key. */
data class KeyboardKeyConfig(
    val swipeUp: Map<String, String> = emptyMap(),
)
