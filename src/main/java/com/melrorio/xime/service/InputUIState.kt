package com.melrorio.xime.service

import com.melrorio.xime.plugin.core.api.PluginResultItem
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.settings.SchemaEntry

/** The state of the input view that is not the candidates: modes, schema, sizes, colours. */
data class InputUIState(
    val isAsciiMode: Boolean = false,
    val currentSchemaId: String = "",
    val currentSchemaName: String = "",
    val isDeploying: Boolean = false,
    val deployMessage: String = "",
    val showKeyboardResize: Boolean = false,
    val t9ResetSignal: Long = 0L,
    val t9InputText: String = "",
    val t9RightCandidateSelectedCount: Long = 0L,
    val currentTarget: String = "",
    val darkMode: Int = 0,
    val topBarBackgroundColor: Int = 0,
    val topBarTextColor: Int = 0,
    val topBarSecondaryTextColor: Int = 0,
    val candidateTextColor: Int = 0,
    val keyboardHeightDp: Int = 0,
    val keyboardBottomPaddingDp: Int = 0,
    val keyboardMarginStartDp: Int = 0,
    val keyboardMarginEndDp: Int = 0,
    val isKeyboardResizeMode: Boolean = false,
    val editingKeyboardHeightDp: Int = 0,
    val editingKeyboardMarginStartDp: Int = 0,
    val editingKeyboardMarginEndDp: Int = 0,
    /** The enabled schemas, in the order the schema key cycles through them. */
    val schemas: List<SchemaEntry> = emptyList(),
    // The tool panel: which plugin fills it, the request its rows answer, the rows and fields.
    val toolPanelVisible: Boolean = false,
    val toolPanelPluginId: String = "",
    val toolPanelTitle: String = "",
    val toolPanelPrefillText: String = "",
    val toolPanelRequestEpoch: Long = 0L,
    val toolPanelUiNodes: List<UiNode>? = null,
    val items: List<PluginResultItem> = emptyList(),
    val loading: Boolean = false,
    // The quick-send form: a new phrase, or the clipboard item [quickSendEditClipboardItemId] being edited.
    val isQuickSendForm: Boolean = false,
    val quickSendSubmitLabel: String = "",
    val quickSendText: String = "",
    val quickSendTitle: String = "",
    val isFocused: Boolean = false,
    val quickSendEditClipboardItemId: Long? = null,
    // Voice input: the keyboard shows the voice panel; a sticky session stays until the voice key again.
    val isVoiceMode: Boolean = false,
    val voiceSticky: Boolean = false,
    // The floating keyboard: on or docked, and how far (dp) it is moved from its place at the bottom
    // middle (up is negative).
    val isFloatingMode: Boolean = false,
    val floatingOffsetX: Int = 0,
    val floatingOffsetY: Int = 0,
    /** The ids of the menu bar's buttons, in their order. */
    val toolbarButtons: List<String> = emptyList(),
    // What the keyboard view shows besides: the theme, the enter key's label, the schema's switches,
    // the voice key and the menu bar's plugin buttons.
    val themeId: String = "",
    val enterKeyText: String = "",
    val schemaSwitches: List<com.melrorio.xime.viewmodel.SchemaSwitch> = emptyList(),
    val voiceButtonState: VoiceButtonState = VoiceButtonState(0),
    val voicePluginName: String = "",
    val recognitionState: com.melrorio.xime.speech.RecognitionState = com.melrorio.xime.speech.RecognitionState.IDLE,
    val recognizedText: String = "",
    val isSttEnabled: Boolean = false,
    val toolbarPluginButtons: List<com.melrorio.xime.viewmodel.PluginInvokeButton> = emptyList(),
    // The editor: its input session (a restart keeps the keyboard's state), whether text is selected.
    val inputSessionId: Long = 0L,
    val isInputSessionRestarting: Boolean = false,
    val hasSelection: Boolean = false,
    /** Counts the swipes called off, so that a key's swipe in progress ends. */
    val swipeCancelEpoch: Long = 0L,
    val t9SelectedCandidatePinyin: String = "",
    val quickSendEditingItemId: Long? = null,
    val quickSendEditingItemCode: String = "",
    val toolPanelInputFocused: Boolean = false,
    val toolPanelDisplay: String? = null,
    val clipboardSyncEnabled: Boolean = false,
    // Compact mode (a hardware keyboard): only the candidate bar shows, at the editor's cursor.
    val isCompact: Boolean = false,
    val cursorX: Int = 0,
    val cursorY: Int = 0,
    val cursorVisible: Boolean = false,
) {
    // The keyboard view's names for fields above.
    val voiceRecognitionState: com.melrorio.xime.speech.RecognitionState get() = recognitionState
    val voiceRecognizedText: String get() = recognizedText
    val schemaName: String get() = currentSchemaName
    val showQuickSendForm: Boolean get() = isQuickSendForm
    val quickSendFormFocused: Boolean get() = isFocused
    val quickSendEditingItemText: String get() = quickSendText
    val toolPanelItems: List<PluginResultItem> get() = items
    val toolPanelLoading: Boolean get() = loading

    /** The size tried out in resize mode (the editing size), which saving makes the keyboard's. */
    val resizePreviewHeightDp: Int get() = editingKeyboardHeightDp
    val resizePreviewMarginStartDp: Int get() = editingKeyboardMarginStartDp
    val resizePreviewMarginEndDp: Int get() = editingKeyboardMarginEndDp

    /** The keyboard's height and side margins set, with resize mode on or off ([isResizeMode]). */
    fun copy(keyboardHeightDp: Int, keyboardMarginStartDp: Int, keyboardMarginEndDp: Int, isResizeMode: Boolean): InputUIState =
        copy(
            keyboardHeightDp = keyboardHeightDp,
            keyboardMarginStartDp = keyboardMarginStartDp,
            keyboardMarginEndDp = keyboardMarginEndDp,
            isKeyboardResizeMode = isResizeMode,
        )

    /**
     * Resize mode on ([isIme]) or off, trying out the height and side margins given, as the
     * keyboard's resize callback writes it.
     */
    fun copy(isIme: Boolean, imeKeyboardHeightDp: Int, imeMarginStartDp: Int, imeMarginEndDp: Int): InputUIState =
        copy(
            showKeyboardResize = isIme,
            editingKeyboardHeightDp = imeKeyboardHeightDp,
            editingKeyboardMarginStartDp = imeMarginStartDp,
            editingKeyboardMarginEndDp = imeMarginEndDp,
        )

    /**
     * The quick-send form opened to edit clipboard item [currentPlugin], as the keyboard's edit
     * callback writes it: [errorMessage] is the item's text, [inputText] the submit label and
     * [errorDetail] the title; the form is shown focused. The other four carry nothing to the form.
     */
    @Suppress("UNUSED_PARAMETER")
    fun copy(
        inputText: String,
        errorMessage: String,
        errorDetail: String,
        currentPlugin: Long?,
        isErrorRetrying: Boolean,
        isErrorDismissible: Boolean,
        errorAction: Any?,
        errorCause: Any?,
    ): InputUIState = copy(
        isQuickSendForm = true,
        quickSendSubmitLabel = inputText,
        quickSendText = errorMessage,
        quickSendTitle = errorDetail,
        isFocused = true,
        quickSendEditClipboardItemId = currentPlugin,
    )
}
