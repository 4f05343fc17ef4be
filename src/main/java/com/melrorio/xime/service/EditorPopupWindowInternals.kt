package com.melrorio.xime.service

import android.widget.PopupWindow
import io.github.rosemoe.sora.widget.base.EditorPopupWindow

/*
 * The editor popup's own window and its attribute update, which the layout listener's last branch
 * uses: the library keeps both private. The window is the one its public getPopup() returns; the
 * update is reached by reflection under its own name.
 */

private val applyWindowAttributesMethod by lazy {
    EditorPopupWindow::class.java
        .getDeclaredMethod("applyWindowAttributes", Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }
}

internal val EditorPopupWindow.window: PopupWindow
    get() = popup

/** Places the popup's window again from the editor's current state, as the popup does itself. */
internal fun EditorPopupWindow.applyWindowAttributes(show: Boolean) {
    applyWindowAttributesMethod.invoke(this, show)
}
