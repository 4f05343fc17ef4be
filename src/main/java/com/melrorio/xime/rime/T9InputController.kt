package com.melrorio.xime.rime

import androidx.compose.runtime.State
import com.melrorio.xime.service.CandidateState
import com.melrorio.xime.service.T9PartialSegment
import com.melrorio.xime.service.XimeInputMethodService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The T9 keyboard's side of T9 typing: the digits it has sent to the engine, the candidates chosen
 * for their first syllables, and the text the last choice committed, so that delete takes back the
 * last of these.
 */
class T9InputController(private val service: XimeInputMethodService) {

    /** What one delete did. */
    enum class DeleteResult {
        /** The last digit was taken back. */
        DELETED,

        /** The candidate chosen last for the first syllables was taken back; its digits compose again. */
        UNDO_CHOICE,

        /**
         * The text the last choice committed was taken out of the editor; the caller puts its
         * digits back into the engine with [clearRimeAndResend].
         */
        UNDO_COMMIT,

        /** Nothing of T9 was pending: the delete is the editor's. */
        NOT_CONSUMED,
    }

    /** The digits sent to the engine since the last commit. */
    private val digits = StringBuilder()

    /** For each candidate chosen in part, how many of [digits] it took. */
    private val choices = ArrayList<Int>()

    /** How many choices came last, with no digit after them: a delete takes them back one by one, as librime's backspace right after a choice does. */
    private var choseLast = 0

    /** The digits and the text of the commit made by the last choice, until another key comes. */
    private var lastCommit: Pair<String, String>? = null

    fun onDigitPressed(digit: String) {
        lastCommit = null
        choseLast = 0
        digits.append(digit)
        service.keyRouter.handleKeyPress(digit, false)
    }

    /**
     * Chooses the candidate shown at [index]. A choice that covers only the first syllables stays
     * in the composition as a partial segment; one that uses up the digits commits.
     */
    fun selectCandidate(index: Int) {
        val text = service.candidateState.value.candidates.getOrNull(index) ?: return
        val typed = digits.toString()
        service.keyRouter.selectCandidate(index)
        service.keyRouter.postRimeJob {
            val composition = service.rimeEngine.getComposition()
            withContext(Dispatchers.Main) {
                if (composition.isEmpty) {
                    lastCommit = typed to text
                    digits.clear()
                    choices.clear()
                    service.t9PartialSegments.clear()
                } else {
                    service.t9PartialSegments.add(T9PartialSegment(text, ""))
                    val chosen = service.t9PartialSegments.joinToString("") { it.text }
                    val left = composition.preedit.removePrefix(chosen).count { it != ' ' && it != '\'' }
                    choices.add(typed.length - left)
                    choseLast++
                }
            }
        }
    }

    /** One delete of the T9 keyboard; the keyboard passes [DeleteResult.NOT_CONSUMED] on as an editor delete. */
    fun onDeleted(handler: (DeleteResult) -> Unit) = handler(delete())

    /** A delete that sees to every result itself; false when the editor should delete instead. */
    fun deleteBackward(): Boolean {
        val result = delete()
        if (result == DeleteResult.UNDO_COMMIT) clearRimeAndResend()
        return result != DeleteResult.NOT_CONSUMED
    }

    private fun delete(): DeleteResult {
        lastCommit?.let { (typed, text) ->
            lastCommit = null
            if (service.readTextBeforeCursorWindowed()?.endsWith(text) == true) {
                service.deleteBeforeCursor(text.length)
                digits.append(typed)
                return DeleteResult.UNDO_COMMIT
            }
        }
        if (digits.isEmpty()) return DeleteResult.NOT_CONSUMED
        // The choice made last, right after it.
        val undoChoice = choices.isNotEmpty() && choseLast > 0
        if (undoChoice) {
            choices.removeAt(choices.size - 1)
            choseLast--
            service.t9PartialSegments.removeLastOrNull()
        } else {
            digits.setLength(digits.length - 1)
            // As librime, the digits after a choice deleted back to it take it with them; the choices before it are taken back one by one again.
            if (choices.isNotEmpty() && digits.length <= choices.last()) {
                choices.removeAt(choices.size - 1)
                service.t9PartialSegments.removeLastOrNull()
                choseLast = choices.size
            }
        }
        service.keyRouter.handleKeyPress("delete", false)
        return if (undoChoice) DeleteResult.UNDO_CHOICE else DeleteResult.DELETED
    }

    /** Clears the engine's composition and types the pending digits again, without any choice made. */
    fun clearRimeAndResend() {
        choices.clear()
        service.t9PartialSegments.clear()
        service.keyRouter.postRimeJob { service.rimeEngine.clearComposition() }
        digits.forEach { service.keyRouter.handleKeyPress(it.toString(), false) }
    }

    /** Forgets every digit and choice (the keyboard then clears the engine). */
    fun clearAll() {
        digits.clear()
        choices.clear()
        lastCommit = null
        service.t9PartialSegments.clear()
    }

    // --- the panel beside the T9 keys: the spellings the typed digits can begin with
    /** What the panel shows: its symbols while nothing is typed, else the spellings, one of them chosen. */
    enum class LeftPanelState { IDLE, OPTIONS, SELECTION }

    /** A spelling the typed digits can begin with. */
    data class SyllableOption(val pinyin: String)

    /** The candidate state as the pad's panel reads it (the T9 page's, so the panel is drawn again as it changes), else the service's. */
    var shownState: State<CandidateState>? = null
    private val candidates: CandidateState get() = shownState?.value ?: service.candidateState.value

    /** The spellings the candidate state offers for the typed digits. */
    val firstOptions: List<SyllableOption> get() = candidates.t9PinyinOptions.map(::SyllableOption)

    /** The spelling chosen on the panel. */
    var selectedOption: SyllableOption? = null
        private set

    val leftPanelState: LeftPanelState
        get() = when {
            // The bar, the expanded page and the space key commit and choose around this controller, so its digits fall out of
            // step (the engine takes back a choice with a delete of its own): nothing is typed once the composition is gone.
            !candidates.isComposing -> LeftPanelState.IDLE
            selectedOption != null -> LeftPanelState.SELECTION
            else -> LeftPanelState.OPTIONS
        }

    fun isSelectedOptionInCurrentCandidates(): Boolean = selectedOption in firstOptions

    /** Chooses [option] as the spelling of the first digits (its place among the offered ones). */
    fun selectOption(option: SyllableOption) {
        selectedOption = option
        val state = service.candidateState.value
        service.candidateState.value = state.copy(t9SelectedPinyin = state.t9PinyinOptions.indexOf(option.pinyin))
    }

    /** The reset key: every digit and choice goes, and the chosen spelling. */
    fun reset() {
        clearAll()
        selectedOption = null
    }
}
