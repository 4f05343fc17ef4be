package com.melrorio.xime.compat

import android.view.WindowInsets

/** What the files reach as androidx.core.os.BuildCompat: the input view's window inset readers. */
object BuildCompatBridge {
    /** The files name the readers as BuildCompat.Api30Impl. */
    @JvmField
    val Api30Impl = WindowInsetReaders
}

/** Reads insets with the WindowInsets.Type API of Android 11 (API 30). */
object WindowInsetReaders {
    /** The height the navigation bar takes at the bottom of the keyboard's window, in px. */
    @JvmStatic
    fun extractBottomInset(insets: WindowInsets): Int = insets.getInsets(WindowInsets.Type.navigationBars()).bottom

    /**
     * The widths (left, right) that the navigation bar and a display cutout take at the sides,
     * in px; only in landscape, where they sit there.
     */
    @JvmStatic
    fun extractHorizontalInsets(insets: WindowInsets, landscape: Boolean): Pair<Int, Int> {
        if (!landscape) return 0 to 0
        val sides = insets.getInsets(WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout())
        return sides.left to sides.right
    }
}
