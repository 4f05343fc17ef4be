/*
 * Applies an event to the service according to classId. Id 0 replaces the whole UI state, ids 1 to
 * 4 copy the current state with one top bar or candidate colour changed, and any other id treats
 * the event as a View and gives haptic feedback on it.
 */
package com.melrorio.xime.service

import android.view.View

class XimeInputMethodServiceLambda5(
    private val service: XimeInputMethodService,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(event: Any?) {
        when (classId) {
            0 -> {
                // Each cast throws ClassCastException if the event does not have the type this id
                // expects.
                val newState = event as InputUIState
                service.uiState.value = newState
            }
            1 -> {
                val bgColor = event as Int
                // Copying the current value keeps every other field, such as the deploy flag and
                // message, as it was.
                service.uiState.value =
                    service.uiState.value.copy(topBarBackgroundColor = bgColor)
            }
            2 -> {
                val textColor = event as Int
                service.uiState.value =
                    service.uiState.value.copy(topBarTextColor = textColor)
            }
            3 -> {
                val secondaryTextColor = event as Int
                service.uiState.value =
                    service.uiState.value.copy(topBarSecondaryTextColor = secondaryTextColor)
            }
            4 -> {
                val candidateColor = event as Int
                service.uiState.value =
                    service.uiState.value.copy(candidateTextColor = candidateColor)
            }
            else -> {
                val view = event as View
                service.feedbackManager.hapticFeedback(view)
            }
        }
    }
}
