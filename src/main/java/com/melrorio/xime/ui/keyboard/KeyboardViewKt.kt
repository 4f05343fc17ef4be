package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.compat.LibraryCall

/**
 * The keyboard view's facade as the compiled-style callers name it; the keyboard view forwards to
 * the composable (KeyboardViews.kt) by its JVM signature, keeping the caller's changed flags.
 */
object KeyboardViewKt {
    /** The keyboard view's arguments (KeyboardViews.kt), the composer and the changed flags, in that order. */
    @JvmStatic
    fun KeyboardView(vararg arguments: Any?) = com.melrorio.xime.ui.keyboard.KeyboardView(*arguments)

    @JvmField val LocalStretchFactor = com.melrorio.xime.ui.keyboard.LocalStretchFactor
}

/** The keyboard view as the service's keyboard body calls it (arguments as [KeyboardViewKt.KeyboardView]). */
fun KeyboardView(vararg arguments: Any?) {
    LibraryCall.static<Unit>(KEYBOARD_VIEWS, "KeyboardView", *arguments)
}

private const val KEYBOARD_VIEWS = "com.melrorio.xime.ui.keyboard.KeyboardViewsKt"
