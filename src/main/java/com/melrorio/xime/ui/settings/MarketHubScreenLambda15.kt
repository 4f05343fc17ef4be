/*
 * Writes a fixed value into the shared Compose state when invoked (null, true, false, or the
 * negated current Boolean), chosen by classId.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState

/** Shared state-setting callback; [classId] selects which value is written. */
class MarketHubScreenLambda15(
    private val state: MutableState<Any?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0, 3, 6, 9, 10, 25, 26 -> {
                state.value = null ;
            }

            1, 4, 7, 12, 16, 22, 23, 24, 28 -> {
                state.value = true ;
            }

            15, 19 -> {
                // Ids 15 and 19 require the state to already hold a Boolean, or the cast throws.
                state.value = !(state.value as Boolean) ;
            }

            else -> {
                state.value = false ;
            }
        }
    }
}
