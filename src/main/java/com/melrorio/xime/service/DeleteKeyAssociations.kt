package com.melrorio.xime.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteKeyAssociations(
    private val router: ImeKeyRouter,
    private val newPending: String
) {
    /** Loads English associations and shows them on the main thread. */
    suspend fun refresh() {
        // The lookup of up to 20 items runs on the caller's dispatcher. Only the display moves to
        // Main.
        val assoc = router.service.predictionManager.getEnglishAssociations(newPending, 20)
        withContext(Dispatchers.Main) {
            router.showAssociations(assoc)
        }
    }

    /** Loads English associations and shows them together with [newPending] on the main thread. */
    suspend fun run() {
        val assoc = router.service.predictionManager.getEnglishAssociations(newPending, 20)
        withContext(Dispatchers.Main) {
            // Unlike refresh, this also passes newPending to the display.
            router.showAssociations(newPending, assoc)
        }
    }
}
