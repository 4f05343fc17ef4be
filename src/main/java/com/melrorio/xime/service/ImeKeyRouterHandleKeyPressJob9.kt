/*
 * Commits one space through the service without clearing input and records the captured time in
 * lastSpaceCommitAt. When classId is 0, it also clears association candidates and pending English
 * text. Any other classId leaves them as they are.
 */
package com.melrorio.xime.service

import kotlinx.coroutines.CoroutineScope

internal class `ImeKeyRouterHandleKeyPressJob9`(
    private val router: ImeKeyRouter,
    private val now: Long,
    private val `classId`: Int
) {
    suspend fun CoroutineScope.invokeSuspend() {
        when (classId) {
            0 -> {
                        router.service.commitTextAndPredict(" ", clearInput = false)
                        router.service.lastSpaceCommitAt = now
                        router.service.candidateState.value = router.service.candidateState.value.copy(
                            associationCandidates = emptyList(),
                            pendingEnglishText = ""
                        )
            }
            else -> {
                router.service.commitTextAndPredict(" ", clearInput = false)
                router.service.lastSpaceCommitAt = now
            }
        }
    }
}
