package com.melrorio.xime.ui.keyboard

/** A stroke key: the stroke it shows, the digit its swipe up types by default, the code it sends. */
data class StrokeKeyDef(
    val mainLabel: String,
    val swipeDigit: String,
    val code: String,
) {
    /** What a tap on the key sends: its [code]. */
    val commit: String get() = code
}

/** What a stroke pad key's swipes do (null: none) and the texts its bubble and key show for them. */
data class StrokeKeySwipes(
    val onSwipeUp: (() -> Unit)? = null,
    val onSwipeDown: (() -> Unit)? = null,
    val swipeUpText: String? = null,
    val swipeDownText: String? = null,
    val swipeUpKeyLabel: String? = null,
    val swipeDownKeyLabel: String? = null,
)
