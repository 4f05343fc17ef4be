/*
 * Deletes one candidate on the current page from the Rime engine, picked by its display position
 * in the service's candidate state. The candidate text must exist and be non-empty. After a
 * successful delete, a page-up is requested on the main dispatcher.
 */
@file:Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")
package com.melrorio.xime.service

import com.melrorio.xime.rime.resolveRimeCandidateIndex
import com.melrorio.xime.util.FileLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteCandidateAction(
    private val router: ImeKeyRouter,
    private val displayIndex: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val snapshot = router.service.candidateState.value
        val text = snapshot.candidates.getOrNull(displayIndex) ?: return
        if (text.isEmpty()) return
        val action = snapshot.candidateActions.getOrNull(displayIndex)

        // A negative engine index is treated as an external entry that the engine cannot delete,
        // so it is only logged.
        if (action != null && action.engineIndex < 0) {
            FileLogger.i("XimeInputMethodService", "DeleteCandidate: skip external candidate '$text' display=$displayIndex")
            return
        }

        // Without a known engine index, locate the candidate by its text on the current page.
        val engineIndex = action?.takeIf { it.engineIndex >= 0 }?.engineIndex
            ?: resolveRimeCandidateIndex(
                displayIndex,
                text,
                router.service.rimeEngine.getCandidates().toList(),
            )
        val deleted = router.service.rimeEngine.deleteCandidateOnCurrentPage(engineIndex)
        FileLogger.i("XimeInputMethodService", "DeleteCandidate: text='$text' display=$displayIndex engine=$engineIndex ok=$deleted")
        // The refresh runs only when the engine reports success; a failed delete leaves the view
        // as it is.
        if (deleted) {
            withContext(Dispatchers.Main) {
                router.pageUpAsync()
            }
        }
    }
}
