/*
 * Forwards a candidate's display position to the router's asynchronous selection, with null as the
 * second argument, whenever this suspend callback runs.
 */
@file:Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")
package com.melrorio.xime.service

import kotlinx.coroutines.CoroutineScope

internal class SelectCandidateAction(
    private val router: ImeKeyRouter,
    private val displayIndex: Int,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        router.selectCandidateAsync(displayIndex, null)
    }
}
