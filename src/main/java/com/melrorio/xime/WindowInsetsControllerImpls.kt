package com.melrorio.xime

import android.view.Window
import androidx.core.view.SoftwareKeyboardControllerCompat
import coil.util._Lifecycles
import com.melrorio.xime.compat.LibraryCall

/*
 * The window insets controllers the theme effect (MainActivityLambda3) picks by SDK level. The
 * library keeps the controller classes and their constructors package-private, so each is made
 * through its own constructor; the owning compat controller is not needed for the bar appearance
 * and stays null.
 */

private const val CONTROLLER = "androidx.core.view.WindowInsetsControllerCompat"

/** The controller for SDK 35 and up. */
fun Impl35(window: Window, keyboard: SoftwareKeyboardControllerCompat): _Lifecycles =
    _Lifecycles(LibraryCall.construct<Any>("$CONTROLLER\$Impl35", window, null, keyboard))

/** The controller for SDK 30 to 34. */
fun Impl30(window: Window, keyboard: SoftwareKeyboardControllerCompat): _Lifecycles =
    _Lifecycles(LibraryCall.construct<Any>("$CONTROLLER\$Impl30", window, null, keyboard))

/** The controller below SDK 30. */
fun Impl26(window: Window, keyboard: SoftwareKeyboardControllerCompat): _Lifecycles =
    _Lifecycles(LibraryCall.construct<Any>("$CONTROLLER\$Impl26", window, keyboard))
