package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlin.math.roundToInt

/**
 * The setters of one remembered state, chosen by classId: 20 keeps whether a field has the focus,
 * every other id keeps the value it is handed (0 the dark preview flag, 3 a key typed, 14 and 15
 * a text size slid to, kept as its step's whole size: the slider hands 13 as 12.999999, which the
 * size's store would cut to 12; 19 the "don't show again" flag, 21 and 22 a field's text).
 */
class `ThemeEditorScreenKt$$ExternalSyntheticLambda1`(private val state: MutableState<*>, private val classId: Int) :
    Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?) {
        val target = state as MutableState<Any?>
        target.value = when (classId) {
            20 -> (p0 as FocusState).isFocused
            14, 15 -> (p0 as Float).roundToInt().toFloat()
            else -> p0
        }
    }
}

/** The same setters under the names other files use. */
typealias ThemeEditorScreenKtExternalSyntheticLambda1 = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`
typealias ThemeEditorScreenLambda1 = `ThemeEditorScreenKt$$ExternalSyntheticLambda1`
