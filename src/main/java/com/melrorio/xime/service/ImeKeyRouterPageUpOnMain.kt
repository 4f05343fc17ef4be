package com.melrorio.xime.service

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The main-thread follow-up of the router's page and key jobs, as a coroutine body: runs the
 * [ImeKeyRouterPageUp] step chosen by [classId].
 */
class `ImeKeyRouter$pageUp$1$1`(
    private val router: ImeKeyRouter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        with(ImeKeyRouterPageUp(router, classId)) { scope.invokeSuspend() }
}
