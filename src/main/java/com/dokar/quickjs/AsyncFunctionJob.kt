/*
 * Runs a suspending Kotlin block for a JS async call and settles the JS promise through one of two
 * native function handles. Arguments after the first two go to the block. Its return value is
 * passed to the resolve handle, and anything it throws is passed to the reject handle. Either call
 * runs under jsMutex with the given session made current, and the runtime is signalled afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.dokar.quickjs

import kotlinx.coroutines.sync.withLock

internal suspend fun QuickJs.runAsyncFunctionJob(
    block: suspend (Array<out Any?>) -> Any?,
    args: Array<out Any?>,
    session: QuickJs.EvaluationSession,
    resolveHandle: Long,
    rejectHandle: Long,
) {
    // Calls the JS callback under the session it belongs to, then wakes the runtime
    suspend fun invokeInSession(handle: Long, resultPromiseArgs: Array<Any?>) {
        jsMutex.withLock {
            // When the runtime is closed, the JS call is skipped, but the progress signal below
            // still fires.
            if (!isClosed()) {
                val previousSession = currentEvaluationSession
                // The session is swapped for the call and restored in finally, so a nested or
                // failing call leaves the outer session in place.
                currentEvaluationSession = session
                try {
                    invokeJsFunction(
                        ctxPtr = context,
                        globalObjPtr = globals,
                        handle = handle,
                        args = resultPromiseArgs,
                    )
                } finally {
                    currentEvaluationSession = previousSession
                }
            }
        }
        signalRuntimeProgress()
    }
    try {
        // The first two entries are dropped, so a call with four args passes two to the block, and
        // one with two or fewer passes an empty array.
        val promiseArgs: Array<out Any?> = if (args.size > 2) {
            args.copyOfRange(2, args.size)
        } else {
            arrayOf()
        }
        val result = block(promiseArgs)
        invokeInSession(resolveHandle, arrayOf(result))
    } catch (e: Throwable) {
        // The Throwable itself becomes the single rejection argument.
        invokeInSession(rejectHandle, arrayOf<Any?>(e))
    }
}
