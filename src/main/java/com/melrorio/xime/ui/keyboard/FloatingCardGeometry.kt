package com.melrorio.xime.ui.keyboard

/** The floating keyboard's card on screen. */
object FloatingCardGeometry {
    /** The card's bounds in px. */
    data class CardBounds(val left: Int, val top: Int, val right: Int, val bottom: Int)
}
