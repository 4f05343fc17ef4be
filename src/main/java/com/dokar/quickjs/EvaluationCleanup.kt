/*
 * Removes an evaluation's records under jobsMutex and then, only while the runtime is still open,
 * frees the native result for the handle under jsMutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.dokar.quickjs

import kotlinx.coroutines.sync.withLock

internal suspend fun QuickJs.cleanupEvaluation(
    session: QuickJs.EvaluationSession,
    state: QuickJs.EvaluationState,
    handle: Long
) {
    jobsMutex.withLock {
        session.evaluations.remove(state.promiseId)
        activeEvaluateResults.remove(handle)
    }
    // The two locks are taken one after the other, never nested.
    jsMutex.withLock {
        if (!isClosed()) {
            releaseEvaluateResult(context, globals, handle)
        }
    }
}
