package com.melrorio.xime.service

import android.widget.Toast
import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.keyboard.KeyActionContext
import com.melrorio.xime.keyboard.KeyActionRegistry
import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.melrorio.xime.util.PermissionHelper
import com.ximegboard.R

/**
 * The keyboard callbacks that take one argument, merged into one class; [classId] picks the body
 * and the argument is cast to its type, so a mismatched argument throws ClassCastException. The
 * names in the comments are the KeyboardCallbacks members the service passes each id as.
 */
class `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(
    @JvmField val service: XimeInputMethodService,
    @JvmField val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val service = service
        val keyRouter = service.keyRouter
        when (classId) {
            // onCommitText: text of a key that is no typed letter (a symbol, an emoji) goes to the editor as it is.
            0 -> {
                service.commitTextAndPredict(value as String, clearInput = false)
                keyRouter.textWrittenAroundEngine(value)
            }
            // onSwitchSchema
            1 -> service.switchSchema(value as String)
            // onKeyboardModeChange: true asks for Chinese input; the mode is only toggled when it differs.
            2 -> if (value as Boolean == service.uiState.value.isAsciiMode) keyRouter.toggleAscii()
            // onVoiceModeChange: the space key held starts the voice key's session (onVoiceToggle), which a press on it ends.
            // Without the microphone permission the hold shows a notice and asks for it instead, as the first commit's T9
            // space handler (T9SpaceKeyPointerHandler.kt:26-42) and menu-bar gate (MenuBarKtExternalSyntheticLambda26 id 5) do.
            3 -> if (value as Boolean && !PermissionHelper.hasRecordAudioPermission(service)) {
                Toast.makeText(service, R.string.s_xuyaomaikefengquanxiancainengs_3b6e4, Toast.LENGTH_SHORT).show()
                PermissionHelper.requestRecordAudioPermission(service)
            } else if (value) {
                ImeKeyboardCallbacksLambda(service, 3).invoke()
            } else {
                service.endVoiceSession()
            }
            // onToolbarEditingAction: the toolbar's "home" and "end" are the key actions line_start and line_end.
            4 -> {
                val action = when (val name = value as String) {
                    "home" -> "line_start"
                    "end" -> "line_end"
                    else -> name
                }
                KeyActionRegistry.byId[action]?.execute?.invoke(KeyActionContext(service), "")
            }
            // onMoveCursor
            5 -> service.moveCursor(value as Int)
            // onGlideWord: a glided word is committed as a chosen candidate, replacing what the glide showed.
            6 -> {
                service.glideSessionReset()
                service.commitTextAndPredict(value as String, clearInput = true)
                // The word took in the letters typed before the glide: the engine lets them go.
                keyRouter.postRimeJob {
                    service.rimeEngine.clearComposition()
                    keyRouter.refreshCandidatesAfterKey()
                }
                keyRouter.textWrittenAroundEngine(value)
            }
            // onToolPanelAction
            7 -> service.onToolPanelAction(value as String)
            // onToolPanelItemClick: a row's value (its label when it has none) is committed to the editor and the panel closes.
            8 -> {
                val item = value as PluginResultItem
                // The row goes to the editor, not to the panel's field: the keys leave the field, and what was typed there
                // ends with it, as when the field loses the focus (id 9).
                if (kotlin.text.CharsKt.editText != null) service.clearInputState()
                kotlin.text.CharsKt.editText = null
                service.commitTextAndPredict(item.value ?: item.label, clearInput = false)
                keyRouter.textWrittenAroundEngine(item.value ?: item.label)
                service.closeToolPanel()
            }
            // onToolPanelFocusChange: the panel's field stops taking the keys when it loses focus. The keys change field either
            // way: as at an editor's change, what was typed in the one they leave (the composition, an arithmetic input,
            // librime's history of a digit, the handwriting pad's writing) ends with it, and the enter key shows the label of the one they go to.
            9 -> {
                if (!(value as Boolean)) kotlin.text.CharsKt.editText = null
                service.clearInputState()
                service.keyboardViewModel.hardwareKeyCount.value++
                service.showEnterLabel(service.currentInputEditorInfo)
            }
            // onToolPanelTextChange: the text the panel's generate acts on.
            10 -> service.uiState.value = service.uiState.value.copy(toolPanelPrefillText = value as String)
            // onCandidateSelect: while the bar offers the recent copies, the candidate at the index is that copy, pasted as a chosen entry is.
            11 -> {
                val recent = service.recentClipboardItemsState.value.getOrNull(value as Int)
                if (service.candidateState.value.isShowingRecentClipboard && recent != null) `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`(service, 15)(recent.text) else keyRouter.selectCandidate(value)
            }
            // onQuickSendFormFocusChange
            12 -> service.uiState.value = service.uiState.value.copy(isFocused = value as Boolean)
            // onQuickSendCodeFocusChange: the code field taking focus takes it from the form's text field.
            13 -> if (value as Boolean) {
                service.uiState.value = service.uiState.value.copy(isFocused = false)
            }
            // onQuickSendTextChange
            14 -> service.uiState.value = service.uiState.value.copy(quickSendText = value as String)
            // onClipboardSelect: the entry's text is committed and no longer offered as a recent copy.
            15 -> {
                val text = value as String
                service.commitTextAndPredict(text, clearInput = false)
                keyRouter.textWrittenAroundEngine(text)
                service.clipboardManager.markConsumed(text)
            }
            // onQuickSendCodeChange: the form's second field, kept as its title.
            16 -> service.uiState.value = service.uiState.value.copy(quickSendTitle = value as String)
            // onCandidateLongPress: the candidate is deleted from what the engine learned.
            17 -> keyRouter.deleteCandidate(value as Int)
            // onQuickSendSubmit: the form's text is sent to the editor and the form closes.
            18 -> {
                service.commitTextAndPredict(value as String, clearInput = false)
                keyRouter.textWrittenAroundEngine(value)
                service.uiState.value = service.uiState.value.copy(isQuickSendForm = false, quickSendText = "", quickSendTitle = "", isFocused = false)
            }
            // onClipboardImageSelect: the entry is marked used, as a chosen text entry is, and an editor that takes images gets it.
            19 -> {
                service.clipboardManager.updateUsedTime((value as ClipboardItem).id)
                service.clipboardManager.commitImageEntry(service, value)
            }
            // onClipboardItemUsed
            20 -> service.clipboardManager.updateUsedTime(value as Long)
            // onDeleteText: the given number of characters before the cursor.
            21 -> service.deleteBeforeCursor(value as Int)
            // onGlobalCandidateSelect: an index into the expanded panel's candidates.
            22 -> {
                val index = value as Int
                val expanded = service.candidateState.value.expandedCandidates.getOrNull(index) ?: return
                keyRouter.selectCandidateGlobal(index, expanded)
            }
            // onAssociationSelect: with nothing composed the router picks from the associations.
            23 -> keyRouter.selectCandidate(value as Int)
            // onUpdateToolbarButtons: the ids of the toolbar's buttons, in their order.
            24 -> service.saveToolbarButtons((value as List<*>).map { it as String })
            else -> throw IllegalArgumentException("no keyboard callback $classId")
        }
    }
}

/** The one-argument keyboard callbacks under the name the T9 pad's compiled space key gives them. */
typealias ImeKeyboardCallbacksKtExternalSyntheticLambda2 = `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
