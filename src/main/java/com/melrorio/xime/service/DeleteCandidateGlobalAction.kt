/*
 * Deletes a candidate from the engine by global index, taking its position from the expanded
 * candidate list rather than the current page. Expanded entries with a negative engine index are
 * logged and skipped before the text is checked. Missing or empty texts also end the call. With no
 * action at that position, the display index itself is passed as the global index. A successful
 * delete triggers a page-up on the main dispatcher.
 */
@file:Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")
package com.melrorio.xime.service

import com.melrorio.xime.util.FileLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteCandidateGlobalAction(
    private val router: ImeKeyRouter,
    private val displayIndex: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val snapshot = router.service.candidateState.value
        val action = snapshot.expandedActions.getOrNull(displayIndex)
        if (action != null && action.engineIndex < 0) {
            FileLogger.i("ImeKeyRouter", "deleteCandidateGlobal: skip external index=$displayIndex")
            return
        }

        val text = snapshot.expandedCandidates.getOrNull(displayIndex)?.text ?: return
        if (text.isEmpty()) return

        // The action's engine index is used as the engine's global index when an action is present.
        val deleted = router.service.rimeEngine.deleteCandidateByGlobalIndex(action?.engineIndex ?: displayIndex)
        FileLogger.i("ImeKeyRouter", "deleteCandidateGlobal: text='$text' index=$displayIndex ok=$deleted")
        if (deleted) withContext(Dispatchers.Main) { router.pageUpAsync() }
    }
}
