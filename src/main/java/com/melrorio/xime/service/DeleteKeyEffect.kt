/*
 * Carries out the follow-up actions a delete key can lead to, each working on the single pending
 * string the instance holds: committing it through the service, rebuilding candidateState with
 * chosen fields emptied, or editing the text before the cursor. All state is reached through
 * router.service. Where a method writes candidateState, it copies the current value, so fields not
 * named in the copy keep their values. Methods that end a T9 or glide session also increment
 * uiState's t9ResetSignal counter.
 */
package com.melrorio.xime.service

import android.content.Context
import android.view.KeyEvent
import com.melrorio.xime.ui.keyboard.isT9Schema

internal class DeleteKeyEffect(
    private val router: ImeKeyRouter,
    private val newPending: String
) {
    /** Sends a hardware delete and keeps [newPending] as the pending text. */
    fun deleteAndKeepPending() {
        val service = router.service
        // The delete key event is sent to the app first; the candidates are then cleared, but
        // pendingChars becomes newPending, so the composed text survives the deletion.
        service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL)
        service.candidateState.value = service.candidateState.value.copy(
            candidates = emptyList(),
            comments = emptyList(),
            associationCandidates = emptyList(),
            pendingChars = newPending,
            cloudCandidates = emptyList()
        )
    }

    /**
     * Commits only; candidateState and session flags are left as they are.
     */
    fun commitPending() {
        router.service.commitTextAndPredict(newPending, false)
    }

    /**
     * Ends a glide session completely: the preview flag is dropped before glideSessionReset, every
     * candidate, paging and association field is cleared, T9 segments are emptied and the reset
     * counter is bumped.
     */
    fun commitAndResetGlide() {
        val service = router.service
        service.commitTextAndPredict(newPending, false)
        service.glidePreviewActive = false
        service.glideSessionReset()
        service.candidateState.value = service.candidateState.value.copy(
            candidates = emptyList(),
            comments = emptyList(),
            preeditCode = "",
            rawInput = "",
            hasPrevPage = false,
            hasNextPage = false,
            isExpanded = false,
            associationCandidates = emptyList(),
            pendingChars = "",
            isAssociation = false,
            cloudCandidates = emptyList()
        )
        service.t9PartialSegments.clear()
        bumpT9ResetSignal()
    }

    fun commitAndClearComposition() {
        val service = router.service
        service.commitTextAndPredict(newPending, false)
        // Unlike commitAndResetGlide, this copy leaves hasNextPage, isExpanded and isAssociation
        // unchanged.
        service.candidateState.value = service.candidateState.value.copy(
            candidates = emptyList(),
            comments = emptyList(),
            preeditCode = "",
            rawInput = "",
            hasPrevPage = false,
            associationCandidates = emptyList(),
            pendingChars = "",
            cloudCandidates = emptyList()
        )
    }

    fun commitAssociation() {
        val service = router.service
        // In single-association mode the prediction after this commit is skipped.
        if (service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                .getBoolean("association_single_mode", false)
        ) {
            // The flag is set before commitTextAndPredict runs, which the existing comment ties to
            // the prediction after this commit; a missing setting reads as false.
            service.predictionManager.suppressNextPrediction = true
        }
        service.commitTextAndPredict(newPending, false)
    }

    fun commitAndClearPending() {
        val service = router.service
        service.commitTextAndPredict(newPending, false)
        // Only association candidates and pendingChars are cleared; the regular candidates and the
        // preedit stay.
        service.candidateState.value = service.candidateState.value.copy(
            associationCandidates = emptyList(),
            pendingChars = ""
        )
    }

    /** Appends to the chained commit buffer while chained input is active, otherwise commits. */
    fun commitOrChain() {
        val service = router.service
        val text = newPending
        // Empty text skips the chain even while chained input is active, so "" falls through to a
        // plain commit.
        if (service.isChainedInputActive() && text.isNotEmpty()) {
            val buffer = service.chainedCommit.delegate
            if (text.isNotEmpty()) {
                buffer.append(text)
            }
            // In this branch nothing reaches the text field; the chained candidates are refreshed
            // after the buffer grows.
            service.refreshChainedCandidates()
        } else {
            service.commitTextAndPredict(text, false)
        }
    }

    /** Removes [newPending] from the text before the cursor; returns null without an input connection. */
    fun deletePendingFromField(): Unit? {
        val service = router.service
        val inputConnection = service.currentInputConnection ?: return null
        service.endComposingInputBox()
        val length = newPending.length
        if (length > 0) {
            // The composing region is ended first, then newPending.length characters are removed,
            // e.g. "abc" removes 3; an empty string removes nothing but still returns Unit.
            inputConnection.deleteSurroundingText(length, 0)
        }
        return Unit
    }

    /** Replaces the space before the cursor with [newPending], or commits a space when that fails. */
    fun commitAfterSpaceDelete() {
        val service = router.service
        val inputConnection = service.currentInputConnection
        // A missing connection and a failed delete both fall back to committing a single space
        // instead of newPending.
        if (inputConnection != null && inputConnection.deleteSurroundingText(1, 0)) {
            service.candidateState.value = service.candidateState.value.copy(
                associationCandidates = emptyList()
            )
            service.commitTextAndPredict(newPending, false)
        } else {
            service.commitTextAndPredict(" ", false)
        }
        // The timestamp is reset to 0 in both branches.
        service.lastSpaceCommitAt = 0L
    }

    /** Clears the composition after switching to the schema held in [newPending]. */
    fun resetForSchema() {
        val service = router.service
        service.candidateState.value = service.candidateState.value.copy(
            candidates = emptyList(),
            comments = emptyList(),
            preeditCode = "",
            rawInput = "",
            hasPrevPage = false,
            associationCandidates = emptyList(),
            pendingChars = ""
        )
        // Only a T9 schema bumps the reset counter; other schemas just get the cleared candidate
        // state.
        if (isT9Schema(newPending)) {
            bumpT9ResetSignal()
        }
    }

    /**
     * Clears the widest set of state: T9 segments, the editing caret (position -1, empty input),
     * candidates, paging, the glide preview and session, and finally the T9 counter.
     */
    fun commitAndResetEditing() {
        val service = router.service
        service.commitTextAndPredict(newPending, false)
        service.t9PartialSegments.clear()
        service.editingCaretPos = -1
        service.editingCaretInput = ""
        service.candidateState.value = service.candidateState.value.copy(
            candidates = emptyList(),
            comments = emptyList(),
            preeditCode = "",
            rawInput = "",
            hasPrevPage = false,
            hasNextPage = false,
            isExpanded = false,
            isAssociation = false
        )
        service.glidePreviewActive = false
        service.glideSessionReset()
        bumpT9ResetSignal()
    }

    /**
     * Also resets the T9 pinyin options and the selected index to 0, but leaves pendingChars and
     * association candidates as they were.
     */
    fun commitAndClearT9() {
        val service = router.service
        service.commitTextAndPredict(newPending, false)
        service.candidateState.value = service.candidateState.value.copy(
            candidates = emptyList(),
            comments = emptyList(),
            preeditCode = "",
            rawInput = "",
            hasPrevPage = false,
            hasNextPage = false,
            isExpanded = false,
            isAssociation = false,
            t9PinyinOptions = emptyList(),
            t9SelectedPinyin = 0
        )
    }

    private fun bumpT9ResetSignal() {
        val uiState = router.service.uiState
        // Adds 1 each call, e.g. 4 becomes 5, so every reset yields a value different from the
        // last.
        uiState.value = uiState.value.copy(t9ResetSignal = uiState.value.t9ResetSignal + 1L)
    }
}
