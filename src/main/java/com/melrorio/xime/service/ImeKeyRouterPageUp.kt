/*
 * Runs one service action chosen by classId, and several ids share an action, such as a UI
 * refresh, ending the composing box, or a delete or Enter key. Some cases return a value, such as
 * the flushed chained text, the text before the cursor or the quick-send delete result. All other
 * cases fall through to return Unit.
 */
package com.melrorio.xime.service

import android.os.SystemClock
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import kotlinx.coroutines.CoroutineScope

internal class `ImeKeyRouterPageUp`(
    private val router: ImeKeyRouter,
    private val `classId`: Int
) {
    /**
     * The result is typed Any? because its type depends on classId. Cases 9, 12 and 13 return a
     * String, case 10 returns whatever its chosen call yields, and case 16 returns the delete
     * call's result.
     */
    suspend fun CoroutineScope.invokeSuspend(): Any? {
        val s = router.service
        when (classId) {
            0 -> {
                s.updateUI()
            }
            1 -> {
                s.endComposingInputBox()
            }
            2 -> {
                s.endComposingInputBox()
            }
            3 -> {
                s.updateUI()
            }
            4 -> {
                s.updateUI()
            }
            5 -> {
                // The counter increment makes the new uiState differ from the old one even when
                // t9InputText was already empty.
                s.t9PartialSegments.clear()
                s.uiState.value = s.uiState.value.copy(
                    t9ResetSignal = s.uiState.value.t9ResetSignal + 1,
                    t9InputText = ""
                )
            }
            6 -> {
                s.commitTextAndPredict("😊", clearInput = false)
            }
            7 -> {
                s.executeCommand("show_ime_picker")
            }
            8 -> {
                // The delete session is finished first, and then the last cleared text is put back
                // if undo is still allowed.
                s.finishDeleteSession()
                run {
                            val cleared = s.lastClearedText
                            // 仅当光标前文本未变化时才允许撤销清空
                            val canUndo = cleared.isNotEmpty() && run {
                                val anchor = s.lastUndoAnchorText
                                val current = s.readTextBeforeCursorWindowed()
                                // A missing anchor or an unreadable current text does not block
                                // undo; only two known, differing texts do. For example, anchor
                                // "abc" with current "abd" blocks it.
                                anchor == null || current == null || anchor == current
                            }
                            // Both fields are reset whether or not undo happens, so the cleared
                            // text can be restored at most once.
                            s.lastClearedText = ""
                            s.lastUndoAnchorText = null
                            val conn = s.currentInputConnection
                            if (canUndo && conn != null) {
                                // The write's length and time are noted just before the text is
                                // committed.
                                s.selfWriteCaret.noteWrite(cleared.length, SystemClock.uptimeMillis())
                                conn.commitText(cleared, 1)
                                // Written past the engine, as a paste is: an arithmetic input it puts back goes on.
                                router.textWrittenAroundEngine(cleared)
                            }
                }
            }
            9 -> {
                return run {
                            // The delegate is cast to StringBuilder; any other type throws here.
                            // The buffer is emptied before committing, and the flushed text is
                            // returned, or an empty string when nothing was pending.
                            val buffer = s.chainedCommit.delegate as StringBuilder
                            val pending = buffer.toString()
                            buffer.setLength(0)
                            if (pending.isNotEmpty()) {
                                s.commitTextAndPredict(pending, clearInput = false)
                                s.refreshChainedCandidates()
                            }
                            pending
                }
            }
            10 -> {
                return run {
                            // With no editor info, imeOptions is 0, which matches none of the
                            // listed actions, so a plain Enter key is sent.
                            val imeOptions = s.currentInputEditorInfo?.imeOptions ?: 0
                            val action = imeOptions and EditorInfo.IME_MASK_ACTION
                            val noEnter = (imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                            // The no-enter-action flag overrides any action and always sends a raw
                            // Enter key.
                            if (noEnter) {
                                s.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
                            } else when (action) {
                                // Only these five actions go to performEditorAction; nothing
                                // happens if there is no input connection.
                                EditorInfo.IME_ACTION_SEND,
                                EditorInfo.IME_ACTION_DONE,
                                EditorInfo.IME_ACTION_GO,
                                EditorInfo.IME_ACTION_NEXT,
                                EditorInfo.IME_ACTION_SEARCH -> {
                                    s.currentInputConnection?.performEditorAction(action)
                                }
                                else -> {
                                    s.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
                                }
                            }
                }
            }
            11 -> {
                s.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER)
            }
            12 -> {
                return run {
                            val buffer = s.chainedCommit.delegate as StringBuilder
                            val pending = buffer.toString()
                            buffer.setLength(0)
                            if (pending.isNotEmpty()) {
                                s.commitTextAndPredict(pending, clearInput = false)
                                s.refreshChainedCandidates()
                            }
                            pending
                }
            }
            13 -> {
                return run {
                    // Returns the text before the cursor as a String, or an empty string when
                    // there is no connection or no text comes back.
                    s.currentInputConnection?.getTextBeforeCursor(262144, 0)?.toString() ?: ""
                }
            }
            14 -> {
                s.updateUI()
            }
            15 -> {
                s.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL)
            }
            16 -> {
                return run {
                            s.deleteInQuickSendForm()
                }
            }
            17 -> {
                s.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL)
            }
            18 -> {
                s.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL)
                // After the delete key, one copy clears the candidate lists, pending English text
                // and option switches, while the preedit is kept.
                s.candidateState.value = s.candidateState.value.copy(
                    candidates = emptyList(),
                    comments = emptyList(),
                    associationCandidates = emptyList(),
                    pendingEnglishText = "",
                    isExpanded = false,
                    activeOptionSwitches = emptyList()
                )
            }
            else -> {
                s.updateUI()
            }
        }
        return Unit
    }
}
