package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.os.SystemClock
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.Height
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.`NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1`
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.data.EmojiCategory
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.OverlayRoute
import com.melrorio.xime.keyboard.ToolbarAction
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.service.CandidateState
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.settings.SchemaInfo
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.RecognitionState
import com.melrorio.xime.ui.menubar.ClipboardView
import com.melrorio.xime.ui.menubar.SchemaListView
import com.melrorio.xime.ui.menubar.ToolbarCustomizeView
import com.melrorio.xime.util.PermissionHelper
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.ximegboard.R
import com.melrorio.xime.i18n.tr

/** The spacer height (dp) the panels leave under their content. */
private const val PANEL_SPACER_HEIGHT = 8

/**
 * The candidate bar of the keyboard view: the service's candidates while typing, otherwise the
 * toolbar's buttons of [KeyboardUiState.toolbarButtons] (the keyboard's own actions until the user
 * saves a choice, none when all were taken out), each opening its panel, and the enabled tool plugins' buttons; over it the open tool panel,
 * under it the voice panel while voice input runs.
 */
@Composable
internal fun MenuBarCandidateBar(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    candidates: CandidateState,
    page: KeyboardPage,
    colors: KeyColors,
    voiceSpectrumState: MutableState<FloatArray>,
) {
    // The first candidate, where the theme highlights it, is drawn in the theme's selected text colour on the accent, else white.
    val visuals = CandidateBarVisuals(
        colors.candidateBar.value.toLong(), colors.candidateText.value.toLong(), colors.specialKey.value.toLong(),
        colors.accent.value.toLong(), (colors.selectedText ?: Color.White).value.toLong(), uiState.isDarkTheme,
        (colors.candidateComment ?: colors.candidateText.copy(alpha = 0.6f)).value.toLong(), colors.key.value.toLong(), colors.keyText.value.toLong(), colors.highlightFirstCandidate,
    )
    // The bar's close button takes away the associations the service shows, then runs the keyboard's own clear.
    val service = LocalContext.current as XimeInputMethodService
    val barCallbacks = CandidateBarCallbacks(
        onCandidateSelect = callbacks.onCandidateSelect, onLogoClick = OverlayAction(model, 12)::invoke, onBack = null,
        onHideKeyboard = callbacks.onHideKeyboard, onShowMoreCandidates = KeyboardViewLambda41(null, callbacks, model, 0), onClearAssociation = { service.keyRouter.showAssociations(emptyList()); callbacks.onClearAssociation() },
        onInputTextClick = null, onAssociationSelect = callbacks.onAssociationSelect,
        onCandidateLongPress = callbacks.onCandidateLongPress, onVoiceStop = null,
    )
    if (uiState.toolPanelVisible) ToolPanel(uiState, callbacks, colors)
    val context = LocalContext.current
    val pluginActions = toolPluginActions(context, uiState)
    CandidateBar(
        CandidateBarState.of(candidates, -1), page, model.candidatePageExpanded.collectAsState().value, toolbarActions(model, uiState, callbacks, context) + pluginActions, visuals, barCallbacks,
        emptyList<Any>(), Modifier, false, uiState.isSttEnabled, 0f, voiceSpectrumState.value,
        uiState.voiceRecognitionState, uiState.voiceRecognizedText,
    ) {}
    // While voice input runs its panel takes the keys' place (it fills what the bar leaves).
    if (uiState.isVoiceMode) {
        VoiceKeyboardLayout(
            colors.keyText, colors.keyText.copy(alpha = 0.6f), colors.keyboardBackground, colors.accent, Modifier, false,
            uiState.voicePluginName, uiState.isSttEnabled, false, uiState.voiceRecognitionState == RecognitionState.LISTENING,
            uiState.voiceRecognizedText, uiState.voiceRecognitionState, "", 0f, voiceSpectrumState.value,
        )
    }
}

/**
 * The expanded candidate page in the keys' place while it is open and the composition has
 * candidates, or false (the keys stay). A pick folds the page and chooses the candidate by its
 * index among all of the engine's candidates.
 */
@Composable
internal fun MenuBarCandidatePage(
    model: KeyboardViewModel,
    callbacks: KeyboardCallbacks,
    candidates: CandidateState,
    colors: KeyColors,
    modifier: Modifier,
): Boolean {
    // A composition that ended or changed while the page was open (a pick on the bar) folds it, as
    // the key job's state does (isExpanded = false): the page's list was read for the candidates
    // the bar showed when it opened.
    val expanded = model.candidatePageExpanded.collectAsState().value
    val openedFor = remember(expanded) { candidates.candidates }
    if (candidates.candidates != openedFor || candidates.candidates.isEmpty()) SideEffect { model.setCandidatePageExpanded(false) }
    if (!expanded || candidates.candidates.isEmpty() || candidates.expandedCandidates.isEmpty()) return false
    // The comments show as the layout screen's switch sets them: its listener reads the switch
    // first and keeps it while the page shows.
    val context = LocalContext.current
    val showComments = remember { mutableStateOf(false) }
    val listener = remember {
        CandidateStylePreferenceListener(context, showComments, mutableStateOf("flow")).also {
            it.onSharedPreferenceChanged(SettingsPreferences.getPrefsPublic(context), "show_expanded_candidate_comments")
        }
    }
    DisposableEffect(listener) {
        val prefs = SettingsPreferences.getPrefsPublic(context)
        prefs.registerOnSharedPreferenceChangeListener(listener)
        `NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1`(13, prefs, listener)
    }
    val state = CandidatePageState(
        listOf(candidates.expandedCandidates.map { it.text to if (showComments.value) it.comment else "" }), emptyList(), colors.keyboardBackground, colors.keyText,
        colors.key, 0, model._singleCharFilter.collectAsState().value, emptyList(), 0f, 0, 0f, 0f, 0, 56f, false, 0f, 0f,
        candidates.t9PinyinOptions, candidates.t9SelectedPinyin, colors.accent, 0, false,
    )
    val pick = CallbackDispatch(callbacks, 8)
    // A long press deletes the candidate from what the engine learned, as the bar's does.
    val service = context as? XimeInputMethodService
    val pageCallbacks = CandidatePageCallbacks({ entry -> model.setCandidatePageExpanded(false); pick(entry) }, { entry -> service?.keyRouter?.deleteCandidateGlobal(entry.globalIndex) })
    CandidatePage(state, pageCallbacks, { model.setCandidatePageExpanded(false) }, modifier)
    return true
}

/** The toolbar's chosen buttons with what a tap on each does. */
private fun toolbarActions(model: KeyboardViewModel, uiState: KeyboardUiState, callbacks: KeyboardCallbacks, context: Context): List<ToolbarAction> {
    val actions = toolActions(model, callbacks, context, uiState)
    return uiState.toolbarButtons.mapNotNull { id -> actions.firstOrNull { it.item.id == id } }
}

/** Each of the keyboard's own actions ([ToolbarButtonItem.actions]) with what a tap on it does. */
private fun toolActions(model: KeyboardViewModel, callbacks: KeyboardCallbacks, context: Context, uiState: KeyboardUiState): List<ToolbarAction> =
    ToolbarButtonItem.actions().map { item ->
        ToolbarAction(item) {
            when (item.id) {
                "clipboard" -> OverlayAction(model, 7).invoke()
                "quick_send" -> OverlayAction(model, 9).invoke()
                // Over what is open: from the menu's card back to the menu, from the toolbar back to the keys.
                "schema_list" -> `KeyboardViewKt$$ExternalSyntheticLambda52`(null, model, 3).invoke()
                // The symbol panel has no symbols to show yet: the button opens the emoji panel.
                "symbol" -> OverlayAction(model, 6).invoke()
                // With speech input on and no microphone permission, a notice and the permission's request
                // (as the first commit's menu-bar gate, MenuBarKtExternalSyntheticLambda26 id 5, left out, does); a press
                // during a session ends it unasked, as a tap on the first-commit space keys ends a sticky one. The voice
                // panel shows over the keys (a tool opened from the menu goes back to them), which come back at the session's end.
                "voice" -> if (!uiState.isSttEnabled || uiState.isVoiceMode || PermissionHelper.hasRecordAudioPermission(context)) {
                    callbacks.onVoiceToggle()
                    model.closeOverlay()
                } else {
                    Toast.makeText(context, R.string.s_xuyaomaikefengquanxiancainengs_3b6e4, Toast.LENGTH_SHORT).show()
                    PermissionHelper.requestRecordAudioPermission(context)
                }
            }
        }
    }

/**
 * The first commit's cards for the keyboard itself: night mode (`KeyboardViewKt$$ExternalSyntheticLambda57` id 1,
 * the menu staying over the keyboard it darkens; the card shows the mode in force), floating on or off
 * ([HideKeyboardAction]'s floating form), resize, reload (the current schema loaded again, its changes
 * deployed first) and settings ([KeyboardViewLambda41] ids 3, 4 and 5), the last four going back to the keys.
 */
private fun keyboardCardActions(model: KeyboardViewModel, uiState: KeyboardUiState, callbacks: KeyboardCallbacks, context: Context): List<ToolbarAction> = listOf(
    ToolbarAction(ToolbarButtonItem.Action("dark_mode", tr(R.string.s_yejian), if (uiState.isDarkTheme) Icons.Filled.DarkMode else Icons.Filled.LightMode)) {
        `KeyboardViewKt$$ExternalSyntheticLambda57`(null, callbacks, 1).invoke()
        // The keyboard theme picked for the mode now in force, as the system's own switch (UiNightModeObserver) and a start read it.
        (context as? XimeInputMethodService)?.loadDarkModePreference()
    },
    ToolbarAction(ToolbarButtonItem.Action("floating", tr(R.string.s_fudong), Icons.Filled.PictureInPicture), HideKeyboardAction(null, callbacks, model, uiState, true)),
    ToolbarAction(ToolbarButtonItem.Action("resize", tr(R.string.s_tiaozhengdaxiao), Icons.Filled.Height), KeyboardViewLambda41(null, callbacks, model, 3)),
    ToolbarAction(ToolbarButtonItem.Action("reload", tr(R.string.s_zhongxinjiazai), Icons.Filled.Refresh), KeyboardViewLambda41(null, callbacks, model, 4)),
    ToolbarAction(ToolbarButtonItem.Action("settings", tr(R.string.s_shezhi), Icons.Filled.Settings), KeyboardViewLambda41(null, callbacks, model, 5)),
)

/** The menu's tools: one per action, drawn with the action's icon. */
@Composable
private fun menuTools(actions: List<ToolbarAction>): List<MenuTool> = actions.map { action ->
    val item = action.item as ToolbarButtonItem.Action
    MenuTool(item.id, item.label, rememberVectorPainter(item.icon), null, action.onClick)
}

/** A button per enabled tool plugin (as the service found them at the input's start): a tap opens the plugin's tool panel over the keys (a tool opened from the menu goes back to them). */
private fun toolPluginActions(context: Context, uiState: KeyboardUiState): List<ToolbarAction> {
    val service = context as? XimeInputMethodService ?: return emptyList()
    return uiState.toolbarPluginButtons.map { button ->
        ToolbarAction(ToolbarButtonItem.Action(button.pluginId, button.title, Icons.Filled.Extension)) {
            service.openToolPanel(button.pluginId, button.title, "")
            service.keyboardViewModel.closeOverlay()
        }
    }
}

/**
 * The panel of overlay [route] in the keys' place, or false when the route has no panel in the
 * keyboard view (the keys stay).
 */
@Composable
internal fun MenuBarPanel(
    route: OverlayRoute,
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    colors: KeyColors,
    modifier: Modifier,
): Boolean {
    when (route) {
        // The lists of the clipboard manager the service opened, live (the ui state takes them only
        // as other state changes). Its icon colour fills the selected tab under white text: the accent.
        // A chosen entry is pasted and the panel closes (the keyboard view's own handler); an image
        // entry goes to the keyboard's image handler (its variant 2), not as its empty text. While
        // clipboard sync is on, its sync button pulls the other devices' entries (the keyboard's own refresh).
        is OverlayRoute.Clipboard -> ClipboardView(
            model, route.tab, ClipboardManager.instance?.clipboardItems?.collectAsState()?.value ?: uiState.clipboardItems,
            ClipboardManager.instance?.quickSendItems?.collectAsState()?.value ?: uiState.quickSendItems, colors.keyboardBackground, colors.keyText,
            colors.keyText.copy(alpha = 0.6f), colors.accent, colors.key, colors.accent, PANEL_SPACER_HEIGHT,
            { model.pushOverlay(OverlayRoute.Clipboard(it)) },
            { if (it.isImage) KeyboardViewKtExternalSyntheticLambda73(callbacks, model, 2)(it) else KeyboardViewKtExternalSyntheticLambda73(callbacks, model, 5)(it.text) },
            { model.closeOverlay() }, { _, _ -> },
            if (SettingsPreferences.isClipboardSyncEnabled(LocalContext.current)) callbacks.onClipboardSyncRefresh else null, null, null, null,
        )
        // The panel's delete key comes as "\b": it is the keyboard's delete key (the editor takes back a whole emoji).
        OverlayRoute.Emoji -> {
            val context = LocalContext.current
            val pluginGroups = produceState(emptyMap<String, List<EmojiCategory>>()) { value = pluginEmojiCategoryGroups(context) }
            EmojiKeyboardLayout(
                emojiCategories, pluginGroups.value, { if (it == "\b") callbacks.onKeyPress("delete", false) else callbacks.onCommitText(it) },
                { model.closeOverlay() }, colors.keyboardBackground, colors.keyText, colors.key, colors.keyText,
                ClipboardManager.getInstance(context), bottomPadding = PANEL_SPACER_HEIGHT,
            )
        }
        // Its back button goes back to what the list was opened over (the menu's strip opens it over the menu, OverlayAction 8).
        OverlayRoute.SchemaList -> SchemaListView(
            uiState.schemas.map { SchemaInfo(it.schemaId, it.name) }, uiState.currentSchemaId, colors.keyboardBackground,
            colors.keyText, colors.accent, colors.keyboardBackground,
            KeyboardViewKtExternalSyntheticLambda73(callbacks, model, 4), { model.popOverlay() }, modifier,
        )
        OverlayRoute.ToolbarCustomize -> ToolbarCustomizeView(
            ToolbarButtonItem.actions(), uiState.toolbarButtons,
            ToolbarButtonItem.actions().map { it.id }, true, colors.keyboardBackground, colors.key, colors.specialKey,
            colors.keyText, { callbacks.onUpdateToolbarButtons(it) }, { model.closeOverlay() }, PANEL_SPACER_HEIGHT, modifier,
        )
        // Over the keys: the toolbar's buttons and every tool (the enabled tool plugins' too, the
        // edit keyboard's, and the first commit's other cards); the schema list opens over it.
        OverlayRoute.Menu -> {
            val actions = toolActions(model, callbacks, LocalContext.current, uiState)
            val pluginActions = toolPluginActions(LocalContext.current, uiState)
            val editAction = ToolbarAction(ToolbarButtonItem.Action("edit", tr(R.string.s_bianji), Icons.Filled.EditNote), OverlayAction(model, 11)::invoke)
            MenuBar(
                menuTools(actions + pluginActions + editAction + keyboardCardActions(model, uiState, callbacks, LocalContext.current)), actions.map { it.item }, pluginActions.map { it.item },
                uiState.toolbarButtons, colors.key, colors.keyText,
                MenuBarCallbacks({ model.closeOverlay() }, OverlayAction(model, 8)::invoke, { callbacks.onUpdateToolbarButtons(it) }), modifier,
            )
        }
        // The edit keyboard: its keys' actions go to the editor; back closes it.
        OverlayRoute.Edit -> {
            val service = LocalContext.current as? XimeInputMethodService
            EditKeyboardLayout(
                { editKeyboardAction(service, callbacks, it) }, { model.closeOverlay() }, colors.keyboardBackground, colors.key,
                colors.keyText, colors.accent, PANEL_SPACER_HEIGHT, 6.dp, false, 2.dp, 2.dp, modifier, uiState.hasSelection,
            )
        }
        else -> return false
    }
    return true
}

/** The arrow keys and line ends the edit keyboard sends, as the editor's key codes. */
private val EDIT_KEYBOARD_KEYS = mapOf(
    "arrow_left" to KeyEvent.KEYCODE_DPAD_LEFT, "arrow_right" to KeyEvent.KEYCODE_DPAD_RIGHT,
    "arrow_up" to KeyEvent.KEYCODE_DPAD_UP, "arrow_down" to KeyEvent.KEYCODE_DPAD_DOWN,
    "home" to KeyEvent.KEYCODE_MOVE_HOME, "end" to KeyEvent.KEYCODE_MOVE_END,
)

/**
 * An edit keyboard's [action]: an arrow goes to the editor (or the tool panel's field taking the keys) as its key (with shift held in its
 * "select_to_" form, so the selection grows), home and end (unselecting) and the editing actions
 * (copy, paste, cut, select all, delete) as the toolbar's editing actions; select_begin and
 * select_end only switch the arrows' form.
 */
private fun editKeyboardAction(service: XimeInputMethodService?, callbacks: KeyboardCallbacks, action: String) {
    val selecting = action.startsWith("select_") && action != "select_all"
    val keyCode = EDIT_KEYBOARD_KEYS[action.removePrefix("select_to_")]
    // While the tool panel's field takes the keys, they go to it, as the keyboard's other keys do (the service's sendDownUpKeyEvents).
    val send = service?.panelField?.let { it::dispatchKeyEvent } ?: service?.currentInputConnection?.let { it::sendKeyEvent }
    when {
        action == "select_begin" || action == "select_end" -> Unit
        keyCode != null && (selecting || action.startsWith("arrow_")) -> if (send != null) {
            val meta = if (selecting) KeyEvent.META_SHIFT_ON or KeyEvent.META_SHIFT_LEFT_ON else 0
            val time = SystemClock.uptimeMillis()
            // An editor's text selects while its shift key is held (its key listener keeps the shift's press), not for an arrow's
            // shift state alone: the select form's arrow goes between a shift key's down and up, as the system's virtual keyboard sends keys.
            fun key(action: Int, code: Int, meta: Int) = send(KeyEvent(time, time, action, code, 0, meta, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0))
            if (selecting) key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, meta)
            key(KeyEvent.ACTION_DOWN, keyCode, meta)
            key(KeyEvent.ACTION_UP, keyCode, meta)
            if (selecting) key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT, 0)
            // The field tells no selection change, as the editor does: its caret moved ends what was typed before it there (the service's caret keys alike).
            service?.takeIf { it.panelField != null }?.keyRouter?.caretMovedByUser()
        }
        else -> callbacks.onToolbarEditingAction(action)
    }
}
