/*
 * Builds a no-argument callback that writes one fixed value into a MutableState, chosen by
 * classId. The value can be true, false, null or an empty string, and cases 11 to 13 flip a
 * Boolean. Because the state is typed Any?, no write is checked against the type the state's
 * readers expect.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import kotlin.Function0

/**
 * One instance always targets the same state object. Many classId values share an action, for
 * example 0, 10, 15, 17, 23 and 26 all set true.
 */
class LogViewerScreenStateLambda(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state.value = true
            }
            1 -> {
                state.value = false
            }
            2 -> {
                state.value = null
            }
            3 -> {
                state.value = null
            }
            4 -> {
                state.value = null
            }
            5 -> {
                state.value = false
            }
            6 -> {
                state.value = false
            }
            7 -> {
                state.value = null
            }
            8 -> {
                state.value = null
            }
            9 -> {
                state.value = null
            }
            10 -> {
                state.value = true
            }
            11 -> {
                // The value must already be a non-null Boolean, or the cast throws before anything
                // is written. For example, true becomes false.
                state.value = !(state.value as Boolean)
            }
            12 -> {
                state.value = !(state.value as Boolean)
            }
            13 -> {
                state.value = !(state.value as Boolean)
            }
            14 -> {
                state.value = false
            }
            15 -> {
                state.value = true
            }
            16 -> {
                state.value = false
            }
            17 -> {
                state.value = true
            }
            18 -> {
                state.value = null
            }
            19 -> {
                state.value = null
            }
            20 -> {
                // This is the only case that writes a String.
                state.value = ""
            }
            21 -> {
                state.value = null
            }
            22 -> {
                state.value = null
            }
            23 -> {
                state.value = true
            }
            24 -> {
                state.value = false
            }
            25 -> {
                state.value = null
            }
            26 -> {
                state.value = true
            }
            27 -> {
                state.value = false
            }
            28 -> {
                state.value = false
            }
            else -> {
                // Any classId outside 0 to 28, including negative ones, ends up here and sets
                // null.
                state.value = null
            }
        }
        return Unit
    }
}
