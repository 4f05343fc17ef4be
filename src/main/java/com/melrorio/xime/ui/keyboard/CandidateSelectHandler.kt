package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Handles candidate selection in handwriting mode or delegates to global/inline
 * candidate callbacks.
 *
 * @param handwritingActive whether handwriting mode is active
 * @param callbacks keyboard callbacks
 * @param globalCandidates whether global candidates are active
 * @param candidates shown candidates, each paired with its global index
 * @param pendingCandidates pending handwriting candidate strings
 * @param autoCommit handwriting auto-commit mode flag
 * @param pendingPairs cleared together with the pending candidates
 * @param revision incremented after each handwriting selection
 * @param composedLength length of the last selected handwriting text
 * @param composedText current composed text
 * @param strokeState handwriting strokes, cleared before finalizing
 */
class CandidateSelectHandler(
    private val handwritingActive: Boolean,
    private val callbacks: KeyboardCallbacks,
    private val globalCandidates: Boolean,
    private val candidates: List<Pair<Int, *>>,
    private val pendingCandidates: MutableState<List<String>>,
    private val autoCommit: MutableState<Boolean>,
    private val pendingPairs: MutableState<List<Pair<Int, String>>>,
    private val revision: MutableIntState,
    private val composedLength: MutableState<Int>,
    private val composedText: MutableState<String>,
    private val strokeState: MutableState<List<List<Offset>>>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // In handwriting mode an out-of-range index does not stop here. It falls through to the
        // global or inline branch.
        if (handwritingActive && index >= 0 && index < pendingCandidates.value.size) {
            callbacks.onKeyPressDown("standard")
            if (autoCommit.value) {
                // auto 模式点击候选字：直接上屏，不选。
                val text = pendingCandidates.value[index]
                callbacks.onCommitText(text)
                pendingCandidates.value = emptyList()
                pendingPairs.value = emptyList()
                revision.intValue++
            } else {
                // drawn 模式点击候选结果：选字。
                val text = pendingCandidates.value[index]
                // Only a non-first candidate replaces the last selection. For example, composed
                // "abc" with length 1 and candidate "xy" gives "abxy", and the length becomes 2.
                if (index > 0 && composedLength.value > 0) {
                    val oldText = composedText.value
                    val newText = oldText.dropLast(composedLength.value) + text
                    val selected = callbacks.onHandwritingAutoCommit(newText, oldText)
                    // The composed text keeps its old value unless the host reports a selection or
                    // it was empty.
                    if (selected || composedText.value.isEmpty()) {
                        composedText.value = newText
                    }
                    // The length is updated even when the text was not replaced.
                    composedLength.value = text.length
                }
                // Strokes are cleared before onHandwritingFinalize runs.
                strokeState.value = emptyList()
                callbacks.onHandwritingFinalize()
                pendingCandidates.value = emptyList()
                pendingPairs.value = emptyList()
                revision.intValue++
            }
            return
        } else if (globalCandidates) {
            // An index with no matching candidate returns without a callback.
            callbacks.onGlobalCandidateSelect(candidates.getOrNull(index)?.first ?: return)
        } else {
            callbacks.onCandidateSelect(index)
        }
    }
}
