package com.melrorio.xime.service

import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.rime.RimeCandidate

/**
 * What the candidate bar shows: the engine's candidates on the current page with their comments,
 * the composition, paging, association candidates after a commit, and the expanded panel.
 */
data class CandidateState(
    val candidates: List<String> = emptyList(),
    val comments: List<String> = emptyList(),
    val candidateActions: List<CandidateAction> = emptyList(),
    val preedit: String = "",
    val hasInput: Boolean = false,
    val inputText: String = "",
    val isComposing: Boolean = false,
    val preeditCode: String = "",
    val rawInput: String = "",
    val hasNextPage: Boolean = false,
    val hasPrevPage: Boolean = false,
    val associationCandidates: List<String> = emptyList(),
    val isAssociation: Boolean = false,
    val pendingEnglishText: String = "",
    val pendingChars: String = "",
    val cloudCandidates: List<String> = emptyList(),
    val isExpanded: Boolean = false,
    val expandedCandidates: List<RimeCandidate> = emptyList(),
    val expandedActions: List<CandidateAction> = emptyList(),
    val activeOptionSwitches: List<OptionSwitcher.FlatOption> = emptyList(),
    val t9PinyinOptions: List<String> = emptyList(),
    val t9SelectedPinyin: Int = 0,
    /** The bar shows the recently copied entries (cut short) instead of the engine's candidates. */
    val isShowingRecentClipboard: Boolean = false,
    val recentClipboardItems: List<ClipboardItem> = emptyList(),
) {
    /**
     * The glide (swipe typing) preview as the keyboard's glide callbacks write it: [currentCandidates]
     * with [keyCharStrings] as their comments, [composedPinyin] the keys glided over and
     * [debugGlideKey] the key string shown as preedit; no association, no expanded or cloud row and no offer of recent copies.
     */
    fun copy(
        currentCandidates: List<String>,
        keyCharStrings: List<String>,
        isComposing: Boolean,
        composedPinyin: String,
        debugGlideKey: String,
        isAutoInputWord: Boolean,
        isShowFloatingCandidate: Boolean,
        floatingCandidate: List<String>,
        candidateActions: List<CandidateAction>,
    ): CandidateState = copy(
        candidates = currentCandidates,
        comments = keyCharStrings,
        isComposing = isComposing,
        inputText = composedPinyin,
        preedit = debugGlideKey,
        hasInput = composedPinyin.isNotEmpty(),
        isAssociation = isAutoInputWord,
        isExpanded = isShowFloatingCandidate,
        cloudCandidates = floatingCandidate,
        candidateActions = candidateActions,
        isShowingRecentClipboard = false,
    )

    /**
     * Everything the composition shows cleared, as the glide start writes it: [composition],
     * [suggestedWords] and the T9 and bar flags name parts this state keeps under other names
     * (the comments, the association row); [preeditText] is the preedit.
     */
    @Suppress("UNUSED_PARAMETER")
    fun copy(
        candidates: List<String>,
        composition: List<String>,
        inputText: String,
        preeditText: String,
        isComposing: Boolean,
        isT9Mode: Boolean,
        suspendCandidateBar: Boolean,
        expandedCandidates: List<RimeCandidate>,
        suggestedWords: List<String>,
    ): CandidateState = copy(
        candidates = candidates,
        comments = composition,
        inputText = inputText,
        preedit = preeditText,
        hasInput = inputText.isNotEmpty(),
        isComposing = isComposing,
        expandedCandidates = expandedCandidates,
        associationCandidates = suggestedWords,
    )

    /**
     * The engine's page as the key job writes it: [hasNext] and [hasPrev] are the page flags
     * [hasNextPage] and [hasPrevPage] that the bars read and a commit clears.
     */
    fun copy(
        candidates: List<String>,
        comments: List<String>,
        preedit: String,
        hasInput: Boolean,
        hasNext: Boolean,
        hasPrev: Boolean,
        associationCandidates: List<String>,
        isExpanded: Boolean,
        activeOptionSwitches: List<OptionSwitcher.FlatOption>,
    ): CandidateState = copy(
        candidates = candidates,
        comments = comments,
        preedit = preedit,
        hasInput = hasInput,
        hasNextPage = hasNext,
        hasPrevPage = hasPrev,
        associationCandidates = associationCandidates,
        isExpanded = isExpanded,
        activeOptionSwitches = activeOptionSwitches,
    )

    /** The preedit, under the name the keyboard's callbacks and the compact bar read. */
    val preeditText: String get() = preedit

    // --- the default-arguments copy that compiled-style callers name
    companion object {
        /** The slots no caller sets: their bits are always set in the mask. */
        private const val UNSET_SLOTS = (1 shl 5) or (1 shl 6) or (1 shl 9) or (1 shl 10) or (1 shl 12) or (1 shl 13)

        /**
         * `copy` as compiled code calls it with a default mask: a set bit in [mask] keeps that
         * field of [self], a clear bit takes the argument. The slots are the fields a cleared
         * composition resets (as DeleteKeyEffect.commitAndClearComposition does); slots 5, 6, 9,
         * 10, 12 and 13 are always defaulted by the callers and keep [self]'s values.
         */
        @Suppress("UNUSED_PARAMETER")
        fun `copy$default`(
            self: CandidateState,
            candidates: List<String>,
            comments: List<String>,
            preeditCode: String,
            rawInput: String,
            hasPrevPage: Boolean,
            slot5: Boolean,
            slot6: Boolean,
            associationCandidates: List<String>,
            pendingChars: String,
            slot9: Boolean,
            slot10: Boolean,
            cloudCandidates: List<String>,
            slot12: Any?,
            slot13: Int,
            mask: Int,
        ): CandidateState {
            require(mask and UNSET_SLOTS == UNSET_SLOTS) { "copy\$default: mask $mask sets a slot with no field" }
            fun kept(slot: Int) = mask and (1 shl slot) != 0
            return self.copy(
                candidates = if (kept(0)) self.candidates else candidates,
                comments = if (kept(1)) self.comments else comments,
                preeditCode = if (kept(2)) self.preeditCode else preeditCode,
                rawInput = if (kept(3)) self.rawInput else rawInput,
                hasPrevPage = if (kept(4)) self.hasPrevPage else hasPrevPage,
                associationCandidates = if (kept(7)) self.associationCandidates else associationCandidates,
                pendingChars = if (kept(8)) self.pendingChars else pendingChars,
                cloudCandidates = if (kept(11)) self.cloudCandidates else cloudCandidates,
            )
        }
    }

    /**
     * The recent clipboard entries shown as candidates: [labels] are the comments beside them and
     * [compositionText] the composition (preedit and input); the entries have no pages.
     */
    fun copy(
        candidates: List<String>,
        labels: List<String>,
        compositionText: String,
        isExpanded: Boolean,
        expandedCandidates: List<RimeCandidate>,
        isShowingRecentClipboard: Boolean,
    ): CandidateState = copy(
        candidates = candidates,
        comments = labels,
        preedit = compositionText,
        inputText = compositionText,
        isComposing = compositionText.isNotEmpty(),
        hasNextPage = false,
        hasPrevPage = false,
        isExpanded = isExpanded,
        expandedCandidates = expandedCandidates,
        isShowingRecentClipboard = isShowingRecentClipboard,
    )

    /** The bar leaving (or entering) the recent clipboard entries; [labels] are the comments. */
    fun copy(
        candidates: List<String>,
        labels: List<String>,
        isShowingRecentClipboard: Boolean,
        recentClipboardItems: List<ClipboardItem>,
    ): CandidateState = copy(
        candidates = candidates,
        comments = labels,
        isShowingRecentClipboard = isShowingRecentClipboard,
        recentClipboardItems = recentClipboardItems,
    )
}

/**
 * What choosing a shown candidate does: [candidatesIndex] is its index in the engine's list, or -1
 * for a candidate from elsewhere, which then commits [candidate] as text.
 */
data class CandidateAction(val candidate: String = "", val candidatesIndex: Int = -1) {
    val engineIndex: Int get() = candidatesIndex
}
