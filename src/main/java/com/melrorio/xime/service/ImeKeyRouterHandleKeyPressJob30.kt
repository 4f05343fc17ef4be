/*
 * Applies a key press's captured engine results to the service's candidate and UI state. It first
 * reads the pending English text, then builds candidate texts and comments. In ASCII mode these
 * come from the captured array, minus any candidate holding a character in the ideograph range.
 * Otherwise they come from the display list. One copy of candidateState then writes the
 * candidates, preedit, paging flags and option switches. Next it stores the ASCII flag in uiState,
 * may launch English candidate replacement, and updates calculator candidates last.
 */
package com.melrorio.xime.service

import com.melrorio.xime.rime.RimeCandidate
import com.melrorio.xime.util.FileLogger
import kotlinx.coroutines.launch

internal class `ImeKeyRouterHandleKeyPressJob30`(
    private val router: ImeKeyRouter,
    private val capturedIsAscii: Boolean,
    private val capturedCandidates: Array<RimeCandidate>,
    private val displayCandidates: List<RimeCandidate>,
    private val capturedInputText: String,
    private val transformed: CandidateTransformResult?,
    private val capturedHasNext: Boolean,
    private val capturedHasPrev: Boolean
) {
    suspend fun invokeSuspend() {
        val s = router.service
        // Read before candidateState is replaced below; the copy does not override
        // pendingEnglishText, so it carries over unchanged.
        val pendingEnglishText = s.candidateState.value.pendingEnglishText
        val (candSourceTexts, candSourceComments) = if (capturedIsAscii) {
            // 英文模式下去掉含汉字的候选
            capturedCandidates
                .filter { cand ->
                    cand.text.none { c -> c.code in 0x4E00..0x9FFF }
                }
                .let { filtered ->
                    filtered.map { it.text } to filtered.map { it.comment }
                }
        } else {
            displayCandidates.map { it.text } to displayCandidates.map { it.comment }
        }
        val isSecret = s.editorSecret
        // Association candidates are kept only in a non-secret editor and only when non-ASCII
        // Chinese mode is on or English text is pending. For example, a secret field always clears
        // them. Option switches become empty when there is no transform result.
        s.candidateState.value = s.candidateState.value.copy(
            candidates = candSourceTexts,
            comments = candSourceComments,
            preedit = capturedInputText,
            hasInput = capturedInputText.isNotEmpty(),
            hasNext = capturedHasNext,
            hasPrev = capturedHasPrev,
            associationCandidates = if (!isSecret && ((!capturedIsAscii && s.isChineseMode) || pendingEnglishText.isNotEmpty()))
                s.candidateState.value.associationCandidates
            else
                emptyList<String>(),
            isExpanded = false,
            activeOptionSwitches = transformed?.actions ?: emptyList<OptionSwitcher.FlatOption>()
        )

        // Logs only when the ASCII flag actually changes; the state write below runs either way.
        if (capturedIsAscii != s.uiState.value.isAsciiMode) {
            FileLogger.i("XimeInputMethodService", "keyRouter UI refresh: ascii ${s.uiState.value.isAsciiMode}->$capturedIsAscii")
        }
        s.uiState.value = s.uiState.value.copy(isAsciiMode = capturedIsAscii)
        if (pendingEnglishText.isNotEmpty() && !isSecret && s.supportsEnglishCandidateReplace()) {
            // Launched in serviceScope, so this job does not wait for the replacement.
            s.serviceScope.launch { router.replaceEnglishCandidates(pendingEnglishText) }
        }
        // 计算器激活时更新计算器候选
        if (s.calculatorEngine.isActive) {
            // Runs after the candidate write, so anything it sets is not overwritten by that copy.
            router.updateCalculatorCandidates()
        }
    }
}
