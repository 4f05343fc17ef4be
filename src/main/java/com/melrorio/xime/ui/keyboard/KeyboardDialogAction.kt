package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState

/**
 * Argument-less dialog callbacks.  [kind] selects how [openState] is updated
 * and whether [inner] runs.
 */
class KeyboardDialogAction(
    private val inner: kotlin.jvm.functions.Function0<Unit>?,
    private val openState: MutableState<Boolean?>,
    private val kind: Int,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Only kind 0 allows a null inner, and it clears the state to null after running it. Every
        // other kind throws when inner is null.
        when (kind) {
            0 -> {
                inner?.invoke()
                openState.value = null
            }
            1 -> {
                // Kinds 1–4 set the state to false before inner runs, so inner sees it closed.
                openState.value = false
                inner!!.invoke()
            }
            2 -> {
                openState.value = false
                inner!!.invoke()
            }
            3 -> {
                openState.value = false
                inner!!.invoke()
            }
            4 -> {
                openState.value = false
                inner!!.invoke()
            }
            // Runs inner only while the state is true
            5 -> {
                // A null state throws on this cast.
                if (openState.value as Boolean) inner!!.invoke()
            }
            // Runs inner only while the state is false
            else -> {
                if (!(openState.value as Boolean)) inner!!.invoke()
            }
        }
    }
}
