/*
 * Stores the captured scheme into the captured state whenever it is invoked.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import com.melrorio.xime.settings.CustomColorScheme

/** Stores [scheme] in [state] when invoked. */
class ThemeEditorSchemeLambda(
    val scheme: CustomColorScheme,
    val state: MutableState<Any?>,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Both branches do the same store, so kind does not change the behaviour, and invoke
        // always returns Unit.
        when (kind) {
            0 -> {
                state.value = scheme
                return Unit
            }
            else -> {
                state.value = scheme
                return Unit
            }
        }
    }
}
