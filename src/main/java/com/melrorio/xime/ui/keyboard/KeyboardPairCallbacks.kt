/*
 * Adapts two-argument calls to KeyboardCallbacks. The type code fixed at construction chooses the
 * callback, and both arguments are cast to its parameter types.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.rime.RimeComposition

/**
 * Two-argument forwarding routines that delegate to [KeyboardCallbacks];
 * [type] selects the callback.
 */
class KeyboardPairCallbacks(
    private val callbacks: KeyboardCallbacks,
    private val type: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Unit> {

    override fun invoke(arg0: Any?, arg1: Any?) {
        // Any code other than 0, 1 or 2 sends both arguments as strings to the tool panel field
        // input. A null or mismatched argument makes a cast throw.
        when (type) {
            0 -> callbacks.onT9RefreshComposition(
                arg0 as RimeComposition,
                @Suppress("UNCHECKED_CAST")
                (arg1 as List<com.melrorio.xime.compat.RimeCandidate>),
            )
            1 -> @Suppress("UNCHECKED_CAST")
                callbacks.onGlidePreview(
                    arg0 as String,
                    arg1 as List<com.melrorio.xime.viewmodel.GlideCandidate>,
                )
            2 -> callbacks.onFloatingKeyboardDrag(arg0 as Float, arg1 as Float)
            else -> callbacks.onToolPanelFieldInput(arg0 as String, arg1 as String)
        }
    }
}
