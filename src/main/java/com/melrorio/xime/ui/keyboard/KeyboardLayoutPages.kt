package com.melrorio.xime.ui.keyboard

import android.content.SharedPreferences
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.`ListItemKt$$ExternalSyntheticLambda2`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.glide.GlideContext
import com.melrorio.xime.glide.GlideLocalKt
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`
import com.melrorio.xime.service.`ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.keyboard.OverlayRoute
import androidx.compose.ui.Modifier
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.settings.KeysConfigHelper
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SchemaSemicolonKey
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.ShiftMode
import com.ximegboard.R

/** The rows of the full keyboard by their key ids, top to bottom. */
private val QWERTY_ROWS = listOf(
    "qwertyuiop".map { it.toString() },
    "asdfghjkl".map { it.toString() },
    listOf("shift") + "zxcvbnm".map { it.toString() } + "delete",
    listOf("number", "earth", "comma", "space", "period", "enter"),
)


/** What a key does on the full keyboard: its key name goes to [KeyboardCallbacks.onKeyPress]. */
internal class KeyHandler(
    val model: KeyboardViewModel,
    private val callbacks: KeyboardCallbacks,
    private val shiftMode: ShiftMode,
) {
    /** A key by its name; a one-shot shift ends with it. */
    fun type(key: String) {
        callbacks.onKeyPress(key, false)
        if (shiftMode == ShiftMode.SINGLE) model.toggleShift()
    }

    fun press(key: String) = callbacks.onKeyPressDown(key)

    /** A panel key writes its text as it is, past the engine. */
    fun commit(text: String) = callbacks.onCommitText(text)

    fun editingAction(action: String) = callbacks.onToolbarEditingAction(action)

    /** The mode key asks for another page: the layout it leads to from the current one. */
    fun switchLayout(action: KeyboardLayoutAction, isAsciiMode: Boolean) {
        callbacks.onCommitCandidateBeforeModeChange()
        model.setKeyboardState(model.keyboardState.value.transition(action, isAsciiMode))
    }
}

/**
 * The full keyboard: three letter rows (shift and delete beside the last) over the mode key, the
 * Chinese/English switch, comma, space, period and enter, each a [QwertyRow] of key ids. Shift
 * shifts one letter; a long press on it locks the capitals. The middle row, a key shorter, stands
 * in the middle (ending in ';' for a schema that spells with it, a full row).
 */
@Composable
internal fun QwertyKeyboard(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    shiftMode: ShiftMode,
    isEnglish: Boolean,
    colors: KeyColors,
    modifier: Modifier,
) {
    val service = LocalContext.current as XimeInputMethodService
    val handler = KeyHandler(model, callbacks, shiftMode)
    val suppressCursorMove = remember { mutableStateOf(false) }
    val keyPress = keyboardViewKeyHandler(model, callbacks, uiState, service)
    // The swipe bubble (the space key's long-press choices) over the key area, whose window bounds
    // move the keys' window rects into it.
    val bubbleController = rememberSwipeBubbleController()
    val bubbleVisible = remember { mutableStateOf(false) }
    val lastSwipeState = remember { mutableStateOf<SwipeState?>(null) }
    val areaBounds = remember { mutableStateOf(Rect.Zero) }
    // A key config read again (a layout applied) draws the rows again.
    val configVersion = KeysConfigHelper.configVersion.collectAsState().value
    val env = QwertyRowEnv(
        isEnglish, false, shiftMode != ShiftMode.OFF, shiftMode,
        colors.key.packed, colors.specialKey.packed, colors.keyText.packed, colors.keyText.packed,
        colors.enterKey.packed, colors.accentKeyText.packed, colors.keyboardBackground.packed,
        false, 0f, 0f,
        { key: String -> handler.padKey(key, uiState.isAsciiMode, service) { keyPress(it) } },
        callbacks.onKeyPressDown,
        callbacks.onKeyRelease as `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda9`,
        callbacks.onCommitText as `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`,
        object : `ListItemKt$$ExternalSyntheticLambda2` {
            override fun invoke(action: GestureAction, text: String) = callbacks.onGestureAction(action, text)
        },
        callbacks.onVoiceModeChange as `ImeKeyboardCallbacksKt$$ExternalSyntheticLambda2`,
        uiState.isSttEnabled, uiState.isVoiceMode, false, uiState.schemaName, uiState.enterKeyText,
        suppressCursorMove,
        { state: SwipeState, keyRect: Rect ->
            val local = keyRect.translate(-areaBounds.value.left, -areaBounds.value.top)
            KeyboardLayoutKt.`KeyboardLayout$processSwipeState`(bubbleController, bubbleVisible, lastSwipeState, state, local)
        },
        configVersion, false, 0L, 0L, null, "qwerty",
        // Default font sizes: the keys' own, 9 sp for the swipe hints.
        (1 shl 29) or (1 shl 30), 0,
    )
    // The keyboard settings the letter keys read, as the settings' listener keeps them (registered
    // by the keyboard view's effect while the keyboard is shown); the listener reads them first too.
    val settings = remember {
        List(6) { mutableStateOf<Any?>(null) }.also { s ->
            val listener = `KeyboardLayoutKt$$ExternalSyntheticLambda22`(service, s[0], s[1], s[2], s[3], s[4], s[5])
            val prefs = SettingsPreferences.getPrefsPublic(service)
            KEYBOARD_SETTING_KEYS.forEach { listener.onSharedPreferenceChanged(prefs, it) }
        }
    }
    val (landscapeSplitEnabled, showLetterHintSymbols, showDoublePinyinFinals, glideTyping, glideShowTrail) = settings
    val letterCaseSetting = settings[5]
    DisposableEffect(service) {
        `KeyboardViewKt$$ExternalSyntheticLambda59`(
            service, landscapeSplitEnabled, showLetterHintSymbols, showDoublePinyinFinals, glideTyping, glideShowTrail, letterCaseSetting,
        ).invoke(this) as DisposableEffectResult
    }
    // The layout screen's hide_key_labels, which the letter rows read as they are drawn: switched, they are drawn anew.
    val hideKeyLabels = remember { mutableStateOf(SettingsPreferences.getPrefsPublic(service).getBoolean("hide_key_labels", false)) }
    DisposableEffect(service) {
        val prefs = SettingsPreferences.getPrefsPublic(service)
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, key -> if (key == "hide_key_labels") hideKeyLabels.value = p.getBoolean(key, false) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
    // The keys' long-press choices are picked within the page's bounds (KeyTapLogger.keyboardBounds) while it shows.
    DisposableEffect(Unit) { onDispose { KeyTapLogger.keyboardBounds = Rect.Zero } }
    // While glide typing is on, the page glides: its keys register their bounds, its key area takes the paths.
    val glide = if (glideTyping.value as Boolean) remember(service) { QwertyGlide(service) } else null
    val trail = remember { GlideTrailState() }
    LaunchedEffect(trail) { trail.fadeWhileShown() }
    val bubbleState = bubbleController.state
    val bubbleData = rememberSwipeBubbleDrawData(
        bubbleState, bubbleController.keyBounds, colors.popup, colors.keyText, colors.keyText,
        if (bubbleState.isSwiping || bubbleState.isPressed) bubbleController.keyBounds.width else 0f,
        areaBounds.value.width, bubbleController.appearProgress, 0f,
    )
    // The keys, then the long-press scrim, the bubble and (gliding with the trail shown) the trail.
    @Suppress("UNCHECKED_CAST")
    val draw = SwipeTrailDraw(bubbleController, bubbleData, trail, colors.accent, glideTyping as MutableState<Boolean>, glideShowTrail as MutableState<Boolean>)
    CompositionLocalProvider(
        LocalShowLetterHintSymbols provides showLetterHintSymbols.value as Boolean,
        LocalLetterCaseSetting provides letterCaseSetting.value as LetterCaseSetting,
        GlideLocalKt.LocalGlideContext provides GlideContext(glide != null, glideShowTrail.value as Boolean, glide?.registry, glide?.controller),
    ) {
        Column(modifier = modifier.glideArea(glide, callbacks, uiState, service, trail).onGloballyPositioned { areaBounds.value = it.boundsInWindow(); KeyTapLogger.keyboardBounds = areaBounds.value }.drawWithContent(draw)) {
            val rowModifier = Modifier.fillMaxWidth().weight(1f)
            key(hideKeyLabels.value) {
                QwertyRow(QWERTY_ROWS[0], env, rowModifier)
                // A schema whose spelling rules give ';' (a double pinyin layout's final, as 微软双拼's ing) has the ';' key after l.
                if (SchemaSemicolonKey.forSchemaDir(uiState.currentSchemaId, SchemaManager.getRimeDir(service))) QwertyRow(QWERTY_ROWS[1] + ";", env, rowModifier)
                else QwertyRow(QWERTY_ROWS[1], env, Modifier.fillMaxWidth(0.9f).weight(1f).align(Alignment.CenterHorizontally))
                QwertyRow(QWERTY_ROWS[2], env, rowModifier)
                QwertyRow(QWERTY_ROWS[3], env, rowModifier)
            }
        }
    }
}

/** The key config's mode commands, which the keyboard view's key handler does. */
internal val MODE_COMMANDS = setOf("mode_change", "mode_change_number", "mode_change_common_symbol", "mode_change_symbol")

/**
 * The keyboard view's key handling (shift, the mode keys, the rest to the key router, a one-shot
 * shift ending with the key) for the keys the pads don't share; the service runs a pad's or a panel's mode
 * commands with it.
 */
@Composable
private fun keyboardViewKeyHandler(model: KeyboardViewModel, callbacks: KeyboardCallbacks, uiState: KeyboardUiState, service: XimeInputMethodService): `KeyboardViewKt$$ExternalSyntheticLambda59` {
    val layoutState = remember { mutableStateOf<Any?>(model.keyboardState.value) }
    // The mode key's page, as the keyboard view's mode commands last chose it (mode_change_target: true for the number page).
    val modeChangeAction = remember {
        mutableStateOf<Any?>(
            if (SettingsPreferences.getPrefsPublic(service).getBoolean("mode_change_target", true)) KeyboardLayoutAction.SwitchToNumber
            else KeyboardLayoutAction.SwitchToCommonSymbol,
        )
    }
    val keyPressFlag = remember { mutableStateOf<Any?>(false) }
    return `KeyboardViewKt$$ExternalSyntheticLambda59`(model, callbacks, uiState, service, layoutState, modeChangeAction, keyPressFlag)
        .also { service.keyboardViewKeyHandler = it }
}

/** The settings the keyboard settings' listener keeps, one for each of its states. */
private val KEYBOARD_SETTING_KEYS = listOf(
    "landscape_split_keyboard_enabled", "show_letter_hint_symbols", "show_double_pinyin_finals", "glide_typing", "glide_show_trail", "letter_display_case",
)

/** A colour as the row's parameter pack keeps it. */
private val Color.packed: Long get() = value.toLong()

/**
 * The number page ([isNumber]) or the common symbols page: the key config's panel of that name
 * (PanelKeyboardLayout), whose keys write their text (or run their configured action), over the
 * back key to the keyboard the panel was opened from; a panel's number and symbol keys lead to the
 * other page.
 */
@Composable
internal fun PanelKeyboardPage(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    isNumber: Boolean,
    colors: KeyColors,
    modifier: Modifier,
) {
    val handler = KeyHandler(model, callbacks, ShiftMode.OFF)
    keyboardViewKeyHandler(model, callbacks, uiState, LocalContext.current as XimeInputMethodService)
    PanelKeyboardLayout(
        if (isNumber) "number" else "common_symbols",
        callbacks.onKeyPressDown,
        model,
        callbacks,
        uiState,
        uiState.isAsciiMode,
        colors.key, colors.keyText, colors.specialKey, colors.keyText, colors.key, colors.keyText.copy(alpha = 0.6f),
        shadowEnabled = false,
        shadowElevation = 0f,
        shadowShapeRadius = 0f,
        keyCornerRadius = LocalKeyCornerRadius.current.value,
        panelHeight = null,
        backKeyHeight = PANEL_BACK_KEY_HEIGHT,
        modifier = modifier,
        onPanelSwitch = { panel ->
            when (panel) {
                "number" -> handler.switchLayout(KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode)
                "common_symbols" -> handler.switchLayout(KeyboardLayoutAction.SwitchToCommonSymbol, uiState.isAsciiMode)
                else -> model.exitPanel()
            }
        },
        isFloating = uiState.isFloatingMode,
        showBackKey = true,
    )
}

/** The height of a panel page's back key. */
private val PANEL_BACK_KEY_HEIGHT = 48.dp

/**
 * The handwriting page: what is written goes into the editor at once. The reading of the strokes
 * on the pad (each character's best) replaces what the page wrote for them before. A key of the
 * pad ends the writing.
 */
@Composable
internal fun HandwritingPage(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    colors: KeyColors,
    modifier: Modifier,
) {
    val handler = KeyHandler(model, callbacks, ShiftMode.OFF)
    val writing = remember { HandwritingText(callbacks) }
    // A key of a hardware keyboard ends the writing, as a key of the pad does.
    val hardwareKeys = model.hardwareKeyCount.collectAsState().value
    val shownAtKeys = remember { hardwareKeys }
    LaunchedEffect(hardwareKeys) { if (hardwareKeys != shownAtKeys) writing.finish() }
    BoxWithConstraints(modifier = modifier) {
        HandwritingKeyboardLayout(
            onKeyPress = { key ->
                writing.finish()
                when (key) {
                    "symbol" -> handler.switchLayout(KeyboardLayoutAction.SwitchToCommonSymbol, uiState.isAsciiMode)
                    "number" -> handler.switchLayout(KeyboardLayoutAction.SwitchToNumber, uiState.isAsciiMode)
                    "ime_switch" -> handler.type("toggle_ascii")
                    "delete", "space", "enter" -> handler.type(key)
                    else -> handler.commit(key)
                }
            },
            onButtonFeedback = { key -> handler.press(key) },
            onRecognition = { character -> writing.recognized(character) },
            onUndoActive = { writing.recognized("") },
            onSegmentSettled = null,
            backgroundColor = colors.keyboardBackground,
            strokeColor = colors.accent,
            keyColor = colors.specialKey,
            horizontalPaddingDp = 0,
            modifier = Modifier,
            heightDp = maxHeight.value.toInt(),
            textColor = colors.keyText,
            endSignal = hardwareKeys,
        )
    }
}

/** What the handwriting page has written into the editor for the strokes still on the pad. */
internal class HandwritingText(private val callbacks: KeyboardCallbacks) {
    /** The text written for them. */
    private var written = ""

    /** The writing ends: what it wrote stays. */
    fun finish() {
        if (written.isNotEmpty()) callbacks.onHandwritingFinalize()
        written = ""
    }

    /** The strokes read as [text] ("" when they are all taken back). */
    fun recognized(text: String) {
        if (text == written) return
        // The editor no longer ends with what was written: the new text is written after it.
        if (!callbacks.onHandwritingAutoCommit(text, written)) callbacks.onHandwritingAutoCommit(text, "")
        written = text
    }
}

/**
 * The T9 page (T9KeyboardLayout): a digit goes to the T9 controller, which keeps what was typed
 * for delete; abc to the T9 key handler (the schema's first page); the other keys as [padKey] says.
 */
@Composable
internal fun T9Page(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    colors: KeyColors,
    modifier: Modifier,
) {
    val service = LocalContext.current as XimeInputMethodService
    val controller = remember(service) { T9InputController(service) }
    keyboardViewKeyHandler(model, callbacks, uiState, service)
    // The side panel follows the composition: its symbols while nothing is typed, else the spellings.
    controller.shownState = service.candidateState.collectAsState()
    val handler = KeyHandler(model, callbacks, ShiftMode.OFF)
    val height = remember { mutableFloatStateOf(0f) }
    // A held digit's choices are picked within the pad's bounds (KeyTapLogger.keyboardBounds), where they are drawn, while it shows.
    DisposableEffect(Unit) { onDispose { KeyTapLogger.keyboardBounds = Rect.Zero } }
    T9KeyboardLayout(
        onKey = { key ->
            when (key) {
                in T9_DIGITS -> controller.onDigitPressed(key)
                "abc" -> buildT9KeyActionHandler(model, uiState, callbacks, mutableStateOf(model.keyboardState.value))(key)
                else -> handler.padKey(key, uiState.isAsciiMode, service)
            }
        },
        callbacks = callbacks,
        uiState = uiState,
        controller = controller,
        keyColor = colors.key,
        keyTextColor = colors.keyText,
        specialKeyColor = colors.specialKey,
        bubbleColor = colors.popup,
        accentColor = colors.accent,
        backgroundColor = colors.keyboardBackground,
        shadowEnabled = false,
        shadowElevation = 0.dp,
        shadowCornerRadius = 0.dp,
        keyCornerRadius = LocalKeyCornerRadius.current,
        horizontalPadding = null,
        verticalPadding = null,
        modifier = modifier.onGloballyPositioned { height.floatValue = it.size.height.toFloat(); KeyTapLogger.keyboardBounds = it.boundsInWindow() },
        onKeyLongPress = callbacks.onKeyLongPress,
        isFloating = uiState.isFloatingMode,
        bubbleTextColor = colors.keyText,
        heightState = height,
        onGestureAction = callbacks.onGestureAction,
    )
}

/**
 * The stroke pad (StrokeKeyboardLayout): its keys as [padKey] says (the strokes, "*" and the
 * separator typed into Rime), its 123 key as the full keyboard's mode key; a gesture the key config names runs as its key action.
 */
@Composable
internal fun StrokePage(
    model: KeyboardViewModel,
    uiState: KeyboardUiState,
    callbacks: KeyboardCallbacks,
    colors: KeyColors,
    modifier: Modifier,
) {
    val service = LocalContext.current as XimeInputMethodService
    val handler = KeyHandler(model, callbacks, ShiftMode.OFF)
    val keyPress = keyboardViewKeyHandler(model, callbacks, uiState, service)
    // No key shadows, the paddings and corners of the keyboard; with speech input on, holding space starts voice input (as on the T9 pad).
    // The 123 key is the mode key, as the full keyboard's: mode_change commits the typed word and drops what is left of the composition.
    StrokeKeyboardLayout(
        { key -> if (key == "123") keyPress("mode_change") else handler.padKey(key, uiState.isAsciiMode, service) },
        colors.key, colors.keyText, colors.specialKey, colors.popup, colors.keyboardBackground,
        false, 0.dp, 0.dp, LocalKeyCornerRadius.current, null, null, modifier,
        callbacks.onKeyLongPress, uiState.isFloatingMode, colors.keyText,
        { id, text -> GestureAction.entries.firstOrNull { it.value == id }?.let { callbacks.onGestureAction(it, text) } },
        uiState.schemaName.ifEmpty { tr(R.string.keyboard_space) },
        voiceEnabled = uiState.isSttEnabled,
        isVoiceRecording = uiState.voiceSticky,
        onVoiceStateChange = callbacks.onVoiceModeChange,
    )
}

/**
 * A key of the full keyboard, the T9 or the stroke pad: the number (123) and symbol keys lead to their pages, the emoji key
 * opens the emoji panel, the globe or English key switches Chinese and English, reset drops what is typed, clear (the delete key's
 * swipe) the composition or else the editor's text before the cursor, undo, redo and the cursor
 * moves go to the editor, and the other keys go to [other] (the key router by name).
 */
private fun KeyHandler.padKey(key: String, isAsciiMode: Boolean, service: XimeInputMethodService, other: (String) -> Unit = ::type) {
    when (key) {
        "number", "123" -> switchLayout(KeyboardLayoutAction.SwitchToNumber, isAsciiMode)
        "symbol" -> switchLayout(KeyboardLayoutAction.SwitchToCommonSymbol, isAsciiMode)
        "emoji" -> model.showOverlay(OverlayRoute.Emoji)
        "earth", "english" -> type("toggle_ascii")
        "reset" -> service.clearInputState()
        // The delete key's clear swipe (上滑清空) is clear_all, as the first commit's T9KeyboardLayoutKt$$ExternalSyntheticLambda12 sends it: the composition, else the editor's text.
        "clear" -> service.dispatchKey("clear_all")
        "undo", "cursor_left", "cursor_right" -> editingAction(key)
        // The registry has no redo: it is the editor's menu action, as undo is.
        "redo" -> service.performEditorMenuAction(android.R.id.redo)
        else -> other(key)
    }
}

/** The T9 pad's digit keys. */
private val T9_DIGITS = (1..9).map { it.toString() }.toSet()
