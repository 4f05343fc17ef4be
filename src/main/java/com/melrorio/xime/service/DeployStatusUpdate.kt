/*
 * Sets the service's deploy flag and message by copying the current UI state, leaving other fields
 * unchanged.
 */
package com.melrorio.xime.service

class DeployStatusUpdate(
    private val service: XimeInputMethodService,
    private val isDeploying: Boolean,
    private val message: String
) {
    fun update() {
        val state = service.uiState.value
        service.uiState.value = state.copy(
            isDeploying = isDeploying,
            deployMessage = message
        )
    }
}
