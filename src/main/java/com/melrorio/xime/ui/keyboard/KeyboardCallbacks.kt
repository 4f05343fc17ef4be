package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.clipboard.ClipboardItem
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.melrorio.xime.rime.RimeComposition
import com.melrorio.xime.viewmodel.SchemaSwitchUiState

/**
 * What the keyboard calls on the input method service. The service passes its callback objects
 * (each one class picked by an id) in this order; each is kept under the type its callers invoke
 * it with. The last three have defaults, as the service passes none of them.
 */
@Suppress("UNCHECKED_CAST")
class KeyboardCallbacks(
    onKeyPress: Function2<*, *, *>,
    onKeyPressDown: Function1<*, *>,
    onKeyRelease: Function1<*, *>,
    onCandidateSelect: Function1<*, *>,
    onCandidateLongPress: Function1<*, *>,
    onGlobalCandidateSelect: Function1<*, *>,
    onAssociationSelect: Function1<*, *>,
    onRequestExpandedCandidates: Function0<*>,
    onKeyLongPress: Function1<*, *>,
    onClearAssociation: Function0<*>,
    onToggleDarkMode: Function0<*>,
    onClipboard: Function0<*>,
    onCommitText: Function1<*, *>,
    onClipboardSelect: Function1<*, *>,
    onClipboardImageSelect: Function1<*, *>,
    onUpdateToolbarButtons: Function1<*, *>,
    onQuickSend: Function0<*>,
    onKeyboardResize: Function0<*>,
    onSchemaList: Function0<*>,
    onSettings: Function0<*>,
    onSwitchSchema: Function1<*, *>,
    onKeyboardModeChange: Function1<*, *>,
    onHideKeyboard: Function0<*>,
    onShowInputMethodPicker: Function0<*>,
    onVoiceModeChange: Function1<*, *>,
    onToolbarEditingAction: Function1<*, *>,
    onMoveCursor: Function1<*, *>,
    onVoiceToggle: Function0<*>,
    onPageDown: Function0<*>,
    onPageUp: Function0<*>,
    onGlideWord: Function1<*, *>,
    onGlideCandidates: Function2<*, *, *>,
    onGlideStart: Function0<*>,
    onGlidePreview: Function2<*, *, *>,
    onGestureAction: Function2<*, *, *>,
    onToolPanelAction: Function1<*, *>,
    onToolPanelItemClick: Function1<*, *>,
    onToolPanelClose: Function0<*>,
    onToolPanelFocusChange: Function1<*, *>,
    onToolPanelTextChange: Function1<*, *>,
    onToolPanelFieldInput: Function2<*, *, *>,
    onQuickSendFormFocusChange: Function1<*, *>,
    onQuickSendCodeFocusChange: Function1<*, *>,
    onDismissDeployStatus: Function0<*>,
    onFloatingModeChange: Function1<*, *>,
    onFloatingKeyboardDrag: Function2<*, *, *>,
    onFloatingKeyboardDragEnd: Function0<*>,
    onQuickSendTextChange: Function1<*, *>,
    onQuickSendCodeChange: Function1<*, *>,
    onReloadConfig: Function0<*>,
    onT9RefreshComposition: Function2<*, *, *>,
    onQuickSendSubmit: Function1<*, *>,
    onShowQuickSendForm: Function0<*>,
    onClipboardSyncRefresh: Function0<*>,
    onHideQuickSendForm: Function0<*>,
    onGlideTap: Function2<*, *, *>,
    onClipboardEditItem: Function2<*, *, *>,
    onClipboardItemUsed: Function1<*, *>,
    onDeleteText: Function1<*, *>,
    onCommitCandidateBeforeModeChange: Function0<*>,
    onHandwritingAutoCommit: Function2<*, *, *>,
    onHandwritingFinalize: Function0<*>,
    /** A schema switch of the menu bar turned over. */
    val onToggleSchemaSwitch: (SchemaSwitchUiState) -> Unit = {},
    /** The T9 keyboard is left for another page. */
    val onT9SwitchAway: () -> Unit = {},
    /** The T9 keyboard hands its pending digits to Rime; null while no T9 keyboard takes them. */
    val onT9ForceSendToRime: (() -> Unit)? = null,
) {
    // --- keys: a key by name (the flag marks a long press), its press and release, the editor's own actions
    val onKeyPress = onKeyPress as (String, Boolean) -> Unit
    val onKeyPressDown = onKeyPressDown as (String) -> Unit
    val onKeyRelease = onKeyRelease as (String) -> Unit
    val onKeyLongPress = onKeyLongPress as (String) -> Unit
    val onCommitText = onCommitText as (String) -> Unit
    val onDeleteText = onDeleteText as (Int) -> Unit
    val onMoveCursor = onMoveCursor as (Int) -> Unit
    val onGestureAction = onGestureAction as (GestureAction, String) -> Unit
    val onToolbarEditingAction = onToolbarEditingAction as (String) -> Unit
    val onCommitCandidateBeforeModeChange = onCommitCandidateBeforeModeChange as () -> Unit

    // --- candidates: by their place on the bar, in the expanded panel (global index), associations
    val onCandidateSelect = onCandidateSelect as (Int) -> Unit
    val onCandidateLongPress = onCandidateLongPress as (Int) -> Unit
    val onGlobalCandidateSelect = onGlobalCandidateSelect as (Int) -> Unit
    val onAssociationSelect = onAssociationSelect as (Int) -> Unit
    val onRequestExpandedCandidates = onRequestExpandedCandidates as () -> Unit
    val onClearAssociation = onClearAssociation as () -> Unit
    val onPageDown = onPageDown as () -> Unit
    val onPageUp = onPageUp as () -> Unit

    // --- glide typing, T9 and handwriting
    val onGlideWord = onGlideWord as (String) -> Unit
    val onGlideCandidates = onGlideCandidates as (String, List<String>) -> Unit
    /** A glide begins: the text its preview shows. */
    val onGlideStart = onGlideStart as () -> String
    /** The keyboards pass their own candidate lists (glide or T9 candidates). */
    val onGlidePreview = onGlidePreview as (String, List<*>) -> Unit
    val onGlideTap = onGlideTap as (Float, Float) -> Unit
    val onT9RefreshComposition = onT9RefreshComposition as (RimeComposition, List<*>) -> Unit
    /** Replaces the last handwriting text (the second) by the new one; false when the editor no longer ends with it. */
    val onHandwritingAutoCommit = onHandwritingAutoCommit as (String, String) -> Boolean
    val onHandwritingFinalize = onHandwritingFinalize as () -> Unit

    // --- menu bar, schemas and the keyboard's window
    val onToggleDarkMode = onToggleDarkMode as () -> Unit
    val onUpdateToolbarButtons = onUpdateToolbarButtons as (List<*>) -> Unit
    val onKeyboardResize = onKeyboardResize as () -> Unit
    val onSchemaList = onSchemaList as () -> Unit
    val onSettings = onSettings as () -> Unit
    val onSwitchSchema = onSwitchSchema as (String) -> Unit
    val onReloadConfig = onReloadConfig as () -> Unit
    val onDismissDeployStatus = onDismissDeployStatus as () -> Unit
    /** True for Chinese input, false for the letters as typed. */
    val onKeyboardModeChange = onKeyboardModeChange as (Boolean) -> Unit
    val onHideKeyboard = onHideKeyboard as () -> Unit
    val onShowInputMethodPicker = onShowInputMethodPicker as () -> Unit
    val onFloatingModeChange = onFloatingModeChange as (Boolean) -> Unit
    val onFloatingKeyboardDrag = onFloatingKeyboardDrag as (Float, Float) -> Unit
    val onFloatingKeyboardDragEnd = onFloatingKeyboardDragEnd as () -> Unit

    // --- voice
    val onVoiceModeChange = onVoiceModeChange as (Boolean) -> Unit
    val onVoiceToggle = onVoiceToggle as () -> Unit

    // --- clipboard and quick send
    val onClipboard = onClipboard as () -> Unit
    val onClipboardSelect = onClipboardSelect as (String) -> Unit
    val onClipboardImageSelect = onClipboardImageSelect as (ClipboardItem) -> Unit
    val onClipboardItemUsed = onClipboardItemUsed as (Long) -> Unit
    val onClipboardEditItem = onClipboardEditItem as (Long, String) -> Unit
    val onClipboardSyncRefresh = onClipboardSyncRefresh as () -> Unit
    val onQuickSend = onQuickSend as () -> Unit
    val onShowQuickSendForm = onShowQuickSendForm as () -> Unit
    val onHideQuickSendForm = onHideQuickSendForm as () -> Unit
    val onQuickSendTextChange = onQuickSendTextChange as (String) -> Unit
    val onQuickSendCodeChange = onQuickSendCodeChange as (String) -> Unit
    val onQuickSendSubmit = onQuickSendSubmit as (String) -> Unit
    val onQuickSendFormFocusChange = onQuickSendFormFocusChange as (Boolean) -> Unit
    val onQuickSendCodeFocusChange = onQuickSendCodeFocusChange as (Boolean) -> Unit

    // --- the tool panel of a plugin
    val onToolPanelAction = onToolPanelAction as (String) -> Unit
    val onToolPanelItemClick = onToolPanelItemClick as (PluginResultItem) -> Unit
    val onToolPanelClose = onToolPanelClose as () -> Unit
    val onToolPanelFocusChange = onToolPanelFocusChange as (Boolean) -> Unit
    val onToolPanelTextChange = onToolPanelTextChange as (String) -> Unit
    val onToolPanelFieldInput = onToolPanelFieldInput as (String, String) -> Unit
}
