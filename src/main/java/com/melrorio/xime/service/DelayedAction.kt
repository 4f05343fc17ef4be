/*
 * Runs one deferred service action chosen by an integer kind when posted as a Runnable. The
 * actions are plugin prediction from the last committed text, ending or starting a delete session,
 * warmup, or a UI refresh.
 */
package com.melrorio.xime.service

import io.ktor.http.warmup

internal class DelayedAction(private val service: XimeInputMethodService, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0 and 5 behave the same, and both skip prediction while the UI state is in
            // ASCII mode.
            0 -> if (!service.uiState.value.isAsciiMode) service.getPredictionFromPlugin(service.predictionManager.getLastCommittedText())
            1 -> service.finishDeleteSession()
            2 -> service.beginDeleteSession()
            3 -> warmup(service)
            4 -> warmup(service)
            5 -> if (!service.uiState.value.isAsciiMode) service.getPredictionFromPlugin(service.predictionManager.getLastCommittedText())
            6 -> service.updateUI()
            else -> service.updateUI()
        }
    }
}
