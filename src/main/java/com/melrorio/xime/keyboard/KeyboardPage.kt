package com.melrorio.xime.keyboard

/**
 * The page the keyboard shows: a main keyboard ([Main]), a panel over it ([Panel]) or an
 * overlay screen with the routes to go back to.
 */
sealed interface KeyboardPage {
    typealias Main = com.melrorio.xime.keyboard.Main
    typealias Panel = com.melrorio.xime.keyboard.Panel

    /** [route] is shown; [backStack] holds the routes that back returns to, last on top. */
    data class Overlay(val route: OverlayRoute, val backStack: List<OverlayRoute> = emptyList()) : KeyboardPage
}
