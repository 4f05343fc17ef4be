package com.melrorio.xime.service

import android.content.res.Configuration
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InlineSuggestionsResponse
import android.view.inputmethod.InputMethod
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.correction.KeyTapLogger
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.ToolbarButtonItem
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.api.ToolPlugin
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.rime.RimeComposition
import com.melrorio.xime.rime.RimeConfigHelper
import com.melrorio.xime.rime.RimeEngine
import com.melrorio.xime.settings.RimeStorage
import com.melrorio.xime.settings.SchemaManager
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.keyboard.KeyboardViewAction
import com.melrorio.xime.ui.keyboard.MenuBarKtExternalSyntheticLambda11
import com.melrorio.xime.ui.keyboard.isHandwritingSchema
import com.melrorio.xime.ui.theme.KeyboardThemes
import com.melrorio.xime.util.FileLogger
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.viewmodel.PluginInvokeButton
import com.ximegboard.R
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The input method service: the keyboard that the system binds. */
class XimeInputMethodService : InputMethodService() {
    val mainHandler = Handler(Looper.getMainLooper())

    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The Rime engine runs on one thread of its own. */
    private val rimeExecutor = Executors.newSingleThreadExecutor { Thread(it, "rime") }
    val rimeDispatcher = rimeExecutor.asCoroutineDispatcher()

    private companion object {
        /** The Rime thread of the service destroyed last: its jobs still running (and its composition's end) come before the next service's start on the process's engine. */
        @Volatile
        var destroyedRimeExecutor: ExecutorService? = null
    }

    val rimeEngine: RimeEngine = RimeEngine.getInstance().also { it.jobExecutor = rimeExecutor }

    val uiState = MutableStateFlow(InputUIState())
    val candidateState = MutableStateFlow(CandidateState())

    /** Rime jobs in key order, run one after another by [KeyAndUiEventLoops.collectKeyJobs]. */
    val keyJobs = Channel<Job>(Channel.UNLIMITED)
    val uiEventChannel = Channel<() -> Unit>(Channel.UNLIMITED)

    val keyRouter = ImeKeyRouter(this)
    val sessionController = ImeSessionController(this)
    val asciiModeController = AsciiModeController(this)
    val keyboardViewModel = KeyboardViewModel()
    val predictionManager = PredictionManager(this)
    val calculatorEngine = CalculatorEngine()
    val feedbackManager = FeedbackManager()
    val t9PartialSegments = ArrayList<T9PartialSegment>()
    val chainedCommit = ChainedCommit()
    val selfWriteCaret = SelfWriteCaret()
    val systemDarkState = MutableStateFlow(false)
    private val uiNightModeObserver = UiNightModeObserver(this, mainHandler)

    /** The editor takes a password: no associations or predictions are shown there. */
    var editorSecret = false

    /** The number panel was opened for a number field, so the next other field closes it. */
    private var numberPanelForField = false
    var lastSpaceCommitAt = 0L
    var lastClearedText = ""
    var lastUndoAnchorText: String? = null
    var glidePreviewActive = false
    var editingCaretPos = -1
    var editingCaretInput = ""
    var inputBoxComposingActive = false
    var deleteSessionActive = false
        private set

    /** Set once [initRimeEngine] has put this service's data and schema in place. */
    @Volatile
    var engineStarted = false
        private set

    /** The text of an open quick-send form, null while none is open. */
    var quickSendFormText: StringBuilder? = null

    val isChineseMode: Boolean
        get() = !uiState.value.isAsciiMode

    override fun onCreate() {
        super.onCreate()
        val loops = KeyAndUiEventLoops(this)
        serviceScope.launch { loops.collectKeyJobs() }
        serviceScope.launch { loops.collectUiEvents() }
        systemDarkState.value = systemDarkNow()
        contentResolver.registerContentObserver(Settings.Secure.getUriFor("ui_night_mode"), false, uiNightModeObserver)
        loadDarkModePreference()
        loadToolbarButtons()
        // The developer switch's key tap log, left on, records again from the keyboard's start (its switch reads it back).
        if (SettingsPreferences.getPrefsPublic(this).getBoolean("key_tap_log", false)) {
            KeyTapLogger.init(this)
            KeyTapLogger.enabled = true
        }
        initRimeEngine()
    }

    override fun onDestroy() {
        serviceScope.cancel()
        contentResolver.unregisterContentObserver(uiNightModeObserver)
        // A voice session still listening lets the microphone go with the keyboard, as the voice key's end stops its recording.
        voiceRecognitionHandler.speechRecognitionManager?.release()
        // The engine outlives this service (one per process): its composition ends here, and it is told of an enter as at
        // the input's end (onFinishInput, which super.onDestroy runs, would do both by a job the cancelled scope drops).
        if (keyRouter.engineReady()) rimeExecutor.execute { rimeEngine.clearComposition(); rimeEngine.processKey(RimeEngine.KEY_RETURN) }
        rimeExecutor.shutdown()
        destroyedRimeExecutor = rimeExecutor
        inputViewHost.destroy()
        super.onDestroy()
    }

    /** Puts the Rime data and the key config in place, starts the engine on the saved schema and shows it. */
    fun initRimeEngine(): Job = serviceScope.launch(rimeDispatcher) {
        // A destroyed service's Rime jobs, still running, would act on what this one's keys compose: they end first.
        destroyedRimeExecutor?.awaitTermination(1, TimeUnit.MINUTES)
        withContext(Dispatchers.Main) { DeployStatusUpdate(this@XimeInputMethodService, true, "").update() }
        val tasks = InitRimeEngineTasks(this@XimeInputMethodService)
        tasks.loadKeysConfig()
        val (userDir, sharedDir) = RimeConfigHelper.initializeRimeDataAsync(this@XimeInputMethodService)
        val ok = deployRimeData(userDir, sharedDir)
        AssociationManager.init(
            this@XimeInputMethodService,
            File(sharedDir).listFiles()?.filter { it.name.endsWith(".dict.yaml") } ?: emptyList(),
        )
        // The saved schema (or the handwriting keyboard) comes back on the main thread, where the keyboard's page lives.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, InitRimeEngineCoroutine(this@XimeInputMethodService, null) as suspend CoroutineScope.() -> Any?)
        FileLogger.i("XimeInputMethodService", "initRimeEngine: ok=$ok schema=${rimeEngine.getCurrentSchema()}")
        withContext(Dispatchers.Main) {
            // Set on the main thread, where the replay of the keys typed meanwhile reads it: none is replayed before this block ends.
            engineStarted = ok
            DeployStatusUpdate(this@XimeInputMethodService, false, if (ok) "" else "Rime data missing").update()
            tasks.loadDarkModePreferenceTask()
            tasks.postLambda31WithSix()
            // The start's refresh shows the engine's empty page over an offer of a recent copy made while the engine came
            // up: the lists are collected again behind it, unless keys typed meanwhile are to take the offer's place.
            if (clipboardListsJob != null && !keyRouter.flushScheduled) collectClipboardLists()
        }
    }

    /** Starts the engine on the Rime folder, which an emptied deployment hash (a schema patch written, a recompile asked) deploys anew, though the engine runs; keeps the folder's hash. */
    private fun deployRimeData(userDir: String, sharedDir: String): Boolean {
        val ok = rimeEngine.initialize(userDir, sharedDir, SettingsPreferences.getPrefsPublic(this).getString("deployment_hash", null) == "")
        if (ok) SettingsPreferences.setDeploymentHash(this, File(userDir).listFiles().orEmpty().joinToString { "${it.name}:${it.lastModified()}" }.hashCode().toString())
        return ok
    }

    /** Switches the engine to [schemaId] and keeps it as the current schema. */
    fun switchSchema(schemaId: String): Job = keyRouter.postRimeJob {
        // As at the engine's start, a handwriting schema is kept without passing it to Rime: its pad shows once its model is there.
        if (isHandwritingSchema(schemaId)) {
            SettingsPreferences.setCurrentSchema(this@XimeInputMethodService, schemaId)
            withContext(Dispatchers.Main) {
                if (MenuBarKtExternalSyntheticLambda11(this@XimeInputMethodService, 0).invoke() == true) keyboardViewModel.switchMain(2)
                else Toast.makeText(this@XimeInputMethodService, tr(R.string.s_qingxianxiazaishouxiemoxing), Toast.LENGTH_LONG).show()
                // The shown schema follows the engine's, as after the start's switch.
                sessionController.updateSchemaName()
            }
            return@postRimeJob
        }
        // As at the engine's start, a schema not compiled (switched off on the list, its build pruned) is not switched to: librime would select it empty.
        if (!SchemaManager.isSchemaCompiled(this@XimeInputMethodService, schemaId)) return@postRimeJob
        // As at the engine's start, the schema's saved page size goes with it.
        schemaController.applyPageSizeSetting(schemaId)
        if (!rimeEngine.switchSchema(schemaId)) return@postRimeJob
        SettingsPreferences.setCurrentSchema(this@XimeInputMethodService, schemaId)
        withContext(Dispatchers.Main) {
            // As at the engine's start (InitRimeEngineCoroutine): the keyboard hears of the schema's ascii mode on the main thread.
            sessionController.restorePersistedSchemaOptions()
            t9PartialSegments.clear()
            // The last commit's associations and the T9 pad's spelling go with the old schema.
            DeleteKeyEffect(keyRouter, schemaId).resetForSchema()
            sessionController.updateSchemaName()
            updateUI()
            // The keyboard shows the page the schema starts on (its own pad for T9 and handwriting).
            keyboardViewModel.returnToMain(schemaId, uiState.value.isAsciiMode)
        }
    }

    override fun onStartInput(attribute: EditorInfo?, restarting: Boolean) {
        super.onStartInput(attribute, restarting)
        val variation = (attribute?.inputType ?: 0) and InputType.TYPE_MASK_VARIATION
        editorSecret = variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
            variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD ||
            variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
            (attribute?.inputType ?: 0) and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION) ==
            (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        // A password editor shows no associations (ImeKeyRouterHandleKeyPressJob30): those of the text before a restart that made the field one go.
        if (editorSecret) keyRouter.showAssociations("", emptyList())
        showEnterLabel(attribute)
        // 数字框自动数字键盘 (on unless switched off): a number or phone field opens the number panel. A restart in the
        // same field (a turn of the screen) leaves the page the user went to from the panel opened for it.
        val inputClass = (attribute?.inputType ?: 0) and InputType.TYPE_MASK_CLASS
        if ((inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE) &&
            SettingsPreferences.getPrefsPublic(this).getBoolean("auto_number_keyboard_for_number_fields", true)
        ) {
            if (!restarting || !numberPanelForField) keyboardViewModel.enterPanel(1)
            numberPanelForField = true
        } else if (numberPanelForField) {
            numberPanelForField = false
            keyboardViewModel.exitPanel()
        }
        // 实体键盘检测 (on unless switched off): a hardware keyboard in use (as the system tells it) gets the compact bar in the keys' place.
        val config = resources.configuration
        uiState.value = uiState.value.copy(
            isCompact = SettingsPreferences.getPrefsPublic(this).getBoolean("hardware_keyboard_detection_enabled", true) &&
                config.keyboard != Configuration.KEYBOARD_NOKEYS && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES,
        )
        if (!restarting) clearInputState()
        // A restart after the app emptied its field (a message sent, a search box cleared) leaves no text before the caret: the associations and
        // the arithmetic input of the text that was there end, as at a caret the user moved (a turn of the screen keeps the text, and them).
        if (restarting && panelField == null && readTextBeforeCursorWindowed() == "") keyRouter.caretMovedByUser()
        // A restart in the same editor (a turn of the screen) keeps the collectors: collected anew, the offer of a
        // recent copy would come again and wipe what was typed over it.
        if (!restarting) collectClipboardLists()
        refreshToolbarPluginButtons()
        // A tool panel whose plugin was removed or switched off meanwhile closes, by the first commit's check (OnStartInputFlowCollector's id 3).
        val panelPluginId = uiState.value.toolPanelPluginId.takeIf { uiState.value.toolPanelVisible && it.isNotBlank() }
        if (panelPluginId != null && ExtensionManager.allInstalledPlugins.none { it.id == panelPluginId && SettingsPreferences.isPluginEnabled(this, it.id) }) closeToolPanel()
        // Whether the space key held starts voice input (the settings' speech switch).
        uiState.value = uiState.value.copy(isSttEnabled = SettingsPreferences.isSttEnabled(this))
        // A new editor's selection, until the system reports a change. A restart in the same editor keeps the one reported:
        // the system's restart after a turn of the screen hands back the EditorInfo the editor began with.
        if (!restarting) uiState.value = uiState.value.copy(hasSelection = attribute != null && attribute.initialSelStart != attribute.initialSelEnd)
        // The theme and dark mode, as the theme screen may have changed them meanwhile.
        reloadSettings()
        // The keyboard's schema list, as the settings' list may have switched schemas off meanwhile.
        sessionController.dropSwitchedOffSchemas()
        // The schema the settings' list saved meanwhile (the list leaves the engine, whose Rime jobs may be running, and the
        // keyboard as they were; a handwriting schema is the keyboard's own). Its job
        // shows the schema's page when it runs, after the start: a number field's panel, open at the start (a restart
        // leaves a page the user went to), then opens over that page again.
        val savedSchema = SettingsPreferences.getCurrentSchema(this)
        if (keyRouter.engineReady() && !isHandwritingSchema(savedSchema) && savedSchema != uiState.value.currentSchemaId) {
            val numberPanelOpen = keyboardViewModel.keyboardState.value == com.melrorio.xime.ui.keyboard.KeyboardLayoutState.Number
            switchSchema(savedSchema)
            keyRouter.postRimeJob { withContext(Dispatchers.Main) { if (numberPanelForField && numberPanelOpen) keyboardViewModel.enterPanel(1) } }
        }
        mainHandler.post(DelayedAction(this, 3))
        // A new editor: the last one's inline suggestions and an open resize panel go.
        @Suppress("UNCHECKED_CAST")
        for (job in listOf(2, 1)) serviceScope.launch(block = OnStartInputCoroutine(!restarting, this, null, job) as suspend CoroutineScope.() -> Unit)
    }

    /** The system's dark mode can turn with no change of its setting (its schedule, the battery saver): the new configuration is read as at the setting's change. */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        uiNightModeObserver.onChange(false)
    }

    /** The input view shows beside a hardware keyboard too: the compact bar, or with 实体键盘检测 off the keys. */
    override fun onEvaluateInputViewShown(): Boolean = true

    /** An editor's request shows it beside a hardware keyboard too; as by default, one the user did not make waits in fullscreen. */
    override fun onShowInputRequested(flags: Int, configChange: Boolean): Boolean {
        if ((flags and InputMethod.SHOW_EXPLICIT) == 0 && !configChange && onEvaluateFullscreenMode() && !isInputViewShown) return false
        return onEvaluateInputViewShown()
    }

    /** The editor's selection, which the edit keyboard reads (cut offered while text is selected). */
    override fun onUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int, candidatesStart: Int, candidatesEnd: Int) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd)
        uiState.value = uiState.value.copy(hasSelection = newSelStart != newSelEnd)
        // A caret the user moved, not the keyboard's own write (selfWriteCaret), leaves the typed arithmetic and the associations shown behind.
        if ((newSelStart != oldSelStart || newSelEnd != oldSelEnd) && !selfWriteCaret.isOwnMove(SystemClock.uptimeMillis())) keyRouter.caretMovedByUser()
    }

    /**
     * The keyboard hidden, or its editor left: a voice session still listening ends, as the voice key's second press ends it.
     * Its text heard so far stays composing (the system would finish it), so its final text takes that text's place unless the field
     * was left (onFinishInput calls the session off); so do the letters of a composition shown in the input box, which the
     * engine still composes when the keyboard comes back.
     */
    override fun onFinishInputView(finishingInput: Boolean) {
        if (uiState.value.isVoiceMode) endVoiceSession() else if (!inputBoxComposingActive) super.onFinishInputView(finishingInput)
    }

    override fun onFinishInput() {
        // Its editor left, a voice session is called off (ended here or as the keyboard was hidden): what it still hears would go into the next editor.
        voiceRecognitionHandler.sessionAbandoned = true
        // Keys queued while the engine starts were typed for this editor: they go with it, not into the next one.
        // With none left, nothing is to be replayed: the wait ends with them, as FlushScheduler ends it when it drops them.
        synchronized(keyRouter.pendingKeys) { keyRouter.pendingKeys.clear(); keyRouter.flushScheduled = false; keyRouter.flushJob?.cancel() }
        // The handwriting pad's writing ends with its editor, as at a key: its strokes would be read again into the next one.
        keyboardViewModel.hardwareKeyCount.value++
        // The space a second one would replace stays in this editor: a space soon after in the next one is no second space.
        lastSpaceCommitAt = 0L
        // The text a clear took is this editor's: undo_clear puts it back here, never into the next one.
        lastClearedText = ""
        clearInputState()
        super.onFinishInput()
    }

    /** Drops the composition and everything the candidate bar shows. */
    fun clearInputState() {
        calculatorEngine.clear()
        t9PartialSegments.clear()
        // A composition shown in the editor goes out of it with the composition.
        if (inputBoxComposingActive) currentInputConnection?.setComposingText("", 1)
        inputBoxComposingActive = false
        candidateState.value = CandidateState()
        if (keyRouter.engineReady()) keyRouter.postRimeJob {
            rimeEngine.clearComposition()
            // The engine is told of an enter it passes on, as the router's enter: librime's history of a digit (after which a '.' stays '.') ends with the input
            // (a BackSpace there would make librime take back what its last commit learned).
            rimeEngine.processKey(RimeEngine.KEY_RETURN)
            withContext(Dispatchers.Main) { updateUI() }
        }
    }

    /** Shows the engine's current state. */
    fun updateUI() {
        keyRouter.refreshCandidates()
        uiState.value = uiState.value.copy(isAsciiMode = rimeEngine.isAsciiMode)
    }

    /**
     * Commits [text] to the editor and offers what may follow it; [clearInput] also empties the bar.
     * While the tool panel's field takes the keys, [text] goes into that field instead.
     */
    fun commitTextAndPredict(text: String, clearInput: Boolean) {
        if (clearInput) {
            candidateState.value = candidateState.value.copy(
                candidates = emptyList(),
                comments = emptyList(),
                candidateActions = emptyList(),
                preedit = "",
                hasInput = false,
            )
        }
        // While the open tool panel's field has the focus, what is typed goes into that field.
        if (uiState.value.toolPanelVisible && kotlin.text.CharsKt.editText != null) {
            if (text.isNotEmpty()) mainHandler.post(XimeInputMethodServiceLambda44(text, true))
            return
        }
        val ic = currentInputConnection ?: return
        if (text.isEmpty()) return
        selfWriteCaret.noteWrite(text.length, SystemClock.uptimeMillis())
        ic.commitText(text, 1)
        inputBoxComposingActive = false
        // Text after a space: a space next is no second space (a space's commit sets the time after this).
        lastSpaceCommitAt = 0L
        predictionManager.onTextCommitted(text)
    }

    /** The open tool panel's field while it has the focus: it takes the keys in the editor's place. */
    val panelField: android.widget.EditText? get() = kotlin.text.CharsKt.editText?.takeIf { uiState.value.toolPanelVisible }

    /**
     * The enter key (the full keyboard's, the T9 pad's) shows the action label of the editor of [attribute], when it gives one and its
     * enter is no new line, else 回车 (the full keyboard's return arrow); while the tool panel's field takes the keys, where the enter
     * is a plain key, it shows 回车 too.
     */
    fun showEnterLabel(attribute: EditorInfo?) {
        val enterLabel = attribute?.actionLabel?.takeIf { panelField == null && (attribute.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0 }
        uiState.value = uiState.value.copy(enterKeyText = enterLabel?.toString() ?: tr(R.string.s_huiche))
    }

    /** A key the keyboard sends (a delete, an enter, an arrow) goes to the tool panel's field while it takes the keys, as the text typed does. */
    override fun sendDownUpKeyEvents(keyEventCode: Int) {
        val field = panelField ?: return super.sendDownUpKeyEvents(keyEventCode)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyEventCode))
        // The field tells no selection change, as the editor does (onUpdateSelection): a caret key (the key config's cursor moves,
        // line_start, line_end) moving its caret ends what was typed before it there too.
        if (isCaretKey(keyEventCode)) keyRouter.caretMovedByUser()
    }

    /** A key that moves the caret: the arrows, home and end. */
    private fun isCaretKey(keyCode: Int) = keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MOVE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_END

    /** Commits the typed letters themselves (when nothing was chosen from them). */
    fun commitComposedRawInput(text: String) = commitTextAndPredict(text, clearInput = true)

    /** Ends composing text shown in the editor, leaving it there as typed. */
    fun endComposingInputBox() {
        if (!inputBoxComposingActive) return
        currentInputConnection?.finishComposingText()
        inputBoxComposingActive = false
    }

    fun deleteBeforeCursor(count: Int) {
        if (count > 0) currentInputConnection?.deleteSurroundingText(count, 0)
    }

    /** Up to 1000 characters before the cursor; null without an editor. */
    fun readTextBeforeCursorWindowed(): String? = currentInputConnection?.getTextBeforeCursor(1000, 0)?.toString()

    fun executeCommand(command: String) {
        when (command) {
            "show_ime_picker" -> (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
            // A key config's mode command on the T9 or stroke pad (their actions reach the key registry) or a panel runs as on the full keyboard;
            // with a T9 schema, whose word a mode change does not commit, mode_change leads to its stored page as the pad's 123 key does, keeping the word.
            "mode_change" -> keyboardViewKeyHandler?.invoke(
                if (!com.melrorio.xime.ui.keyboard.isT9Schema(uiState.value.currentSchemaId)) command
                else if (SettingsPreferences.getPrefsPublic(this).getBoolean("mode_change_target", true)) "mode_change_number" else "mode_change_common_symbol",
            )
            in com.melrorio.xime.ui.keyboard.MODE_COMMANDS -> keyboardViewKeyHandler?.invoke(command)
            else -> FileLogger.w("XimeInputMethodService", "executeCommand: unknown $command")
        }
    }

    /** Deletes begun in a row (a held delete key) form one session. */
    fun beginDeleteSession() {
        deleteSessionActive = true
    }

    fun finishDeleteSession() {
        deleteSessionActive = false
    }

    fun isChainedInputActive(): Boolean = chainedCommit.active

    /** Shows the chained text gathered so far as pending characters. */
    fun refreshChainedCandidates() {
        candidateState.value = candidateState.value.copy(pendingChars = chainedCommit.delegate.toString())
    }

    /** Deletes the last character of an open quick-send form; the text left, or null without one. */
    fun deleteInQuickSendForm(): String? {
        val form = quickSendFormText ?: return null
        if (form.isNotEmpty()) form.setLength(form.length - 1)
        return form.toString()
    }

    fun glideSessionReset() {
        glidePreviewActive = false
    }

    /** English candidates replace Chinese ones only where predictions may be shown. */
    fun supportsEnglishCandidateReplace(): Boolean = !editorSecret && SettingsPreferences.isSmartPredictionEnabled(this)

    fun systemDarkNow(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** The dark mode, and the keyboard theme picked for the mode it gives (custom schemes read again). */
    fun loadDarkModePreference() {
        val darkMode = SettingsPreferences.getPrefsPublic(this).getInt("dark_mode", 0)
        KeyboardThemes.reload(this)
        val themeId = SettingsPreferences.getKeyboardThemeForMode(this, isDark(darkMode))
        uiState.value = uiState.value.copy(darkMode = darkMode, themeId = themeId)
    }

    /** Light (0) or dark (1), as the theme screen chose, or the system's (2). */
    private fun isDark(darkMode: Int): Boolean = when (darkMode) {
        1 -> true
        2 -> systemDarkState.value
        else -> false
    }

    /** The window behind the keyboard follows light or dark. */
    fun applyWindowBackground() {
        window?.window?.decorView?.setBackgroundColor(if (isDark(uiState.value.darkMode)) 0xFF202124.toInt() else 0xFFECEFF1.toInt())
    }

    /** A hardware keyboard types through the engine like the soft keys while Chinese input is on. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The system back key first closes what the keyboard has open (an overlay, a panel, the expanded candidates), as its back action does;
        // beside a hardware keyboard only the compact bar is drawn, so nothing of that is open to the user.
        val page = keyboardViewModel.page.value
        if (keyCode == KeyEvent.KEYCODE_BACK && inputViewHost.isShown && !uiState.value.isCompact && (page !is KeyboardPage.Main || keyboardViewModel.candidatePageExpanded.value)) {
            KeyboardViewAction(null, false, keyboardViewModel, mutableStateOf(emptyList()), mutableStateOf(emptyList()), mutableIntStateOf(0), mutableStateOf(page)).invoke()
            return true
        }
        if (!event.isSystem && !KeyEvent.isModifierKey(keyCode)) keyboardViewModel.hardwareKeyCount.value++
        // Letters queued while the engine starts are a composition to come: the keys after them queue behind them.
        val composing = candidateState.value.isComposing || keyRouter.flushScheduled
        val key = when {
            currentInputConnection == null || event.isCtrlPressed || event.isAltPressed -> null
            keyCode == KeyEvent.KEYCODE_DEL -> if (keyRouter.engineReady() || keyRouter.flushScheduled) "delete" else null
            keyCode == KeyEvent.KEYCODE_SPACE ->
                if (composing || candidateState.value.associationCandidates.isNotEmpty() || calculatorEngine.expression.isNotEmpty()) "space" else null
            keyCode == KeyEvent.KEYCODE_ENTER -> if (composing || calculatorEngine.expression.isNotEmpty()) "enter" else null
            keyCode == KeyEvent.KEYCODE_PAGE_UP -> if (composing) "page_up" else null
            keyCode == KeyEvent.KEYCODE_PAGE_DOWN -> if (composing) "page_down" else null
            !isChineseMode -> null
            // A control character (Tab) is no text: it goes on to the app as its key.
            else -> event.unicodeChar.takeIf { !Character.isISOControl(it) }?.toChar()?.toString()
        }
        if (key == null) {
            // An enter, or the character of a key the app takes itself (a space, English mode's letters, digits and punctuation, a Tab), is told to the
            // engine as the soft key's is, so a delete next takes back no pick librime learned (a chord with ctrl or alt writes no character of its own).
            if (keyCode == KeyEvent.KEYCODE_ENTER && !composing) {
                keyRouter.textWrittenAroundEngine("\n")
                // The associations of the text before the line's end go, as the soft enter takes them.
                keyRouter.showAssociations("", emptyList())
            } else if (event.unicodeChar != 0 && !composing && !event.isCtrlPressed && !event.isAltPressed) {
                // The caret the app's write of the key moves is the key's own, as a paste's is: an arithmetic input goes on with its digits.
                selfWriteCaret.noteWrite(1, SystemClock.uptimeMillis())
                keyRouter.textWrittenAroundEngine(event.unicodeChar.toChar().toString())
            }
            // The editor's own ctrl+V, ctrl+X and ctrl+Z paste, cut and undo (with shift, V pastes as plain text and Z redoes, told as an undo; with
            // another modifier held the editor takes none): the engine is told as of the edit keyboard's same actions.
            else if (!composing && (event.hasModifiers(KeyEvent.META_CTRL_ON) || event.hasModifiers(KeyEvent.META_CTRL_ON or KeyEvent.META_SHIFT_ON) && keyCode != KeyEvent.KEYCODE_X)) when (keyCode) {
                KeyEvent.KEYCODE_V -> tellEngineOfEditorMenuAction(android.R.id.paste)
                KeyEvent.KEYCODE_X -> tellEngineOfEditorMenuAction(android.R.id.cut)
                KeyEvent.KEYCODE_Z -> tellEngineOfEditorMenuAction(android.R.id.undo)
            }
            // While the tool panel's field takes the keys, the key the app would take goes to that field; a caret key there ends what was
            // typed before the caret, as the keyboard's caret keys sent to it do (sendDownUpKeyEvents), the field telling no selection change.
            if (panelField != null && !event.isSystem && isCaretKey(keyCode)) keyRouter.caretMovedByUser()
            return panelField?.takeIf { !event.isSystem }?.dispatchKeyEvent(event) ?: super.onKeyDown(keyCode, event)
        }
        keyRouter.handleKeyPress(key, false)
        return true
    }

    /** A key let go goes where its press went: to the tool panel's field while it takes the keys. */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        panelField?.takeIf { !event.isSystem }?.dispatchKeyEvent(event) ?: super.onKeyUp(keyCode, event)

    /** The clipboard history, shared with the rest of the app; created on first use, with the sync coordinator that keeps its deletes as tombstones. */
    val clipboardManager: com.melrorio.xime.clipboard.ClipboardManager by lazy {
        com.melrorio.xime.clipboard.ClipboardManager.getInstance(this)
            .also { com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator.of(this) }
    }

    // --- voice input
    val voiceRecognitionHandler = VoiceRecognitionHandler(this)

    // --- the tool panel, predictions on request
    /** The tool panel's first load; a newer request, generated rows or closing cancel it. */
    var toolPanelLoadingJob: Job? = null

    /** Opens the tool panel of [pluginId] on [text] and loads what the plugin shows for it. */
    fun openToolPanel(pluginId: String, title: String, text: String) {
        toolPanelLoadingJob?.cancel()
        val epoch = uiState.value.toolPanelRequestEpoch + 1
        uiState.value = uiState.value.copy(
            toolPanelVisible = true, toolPanelPluginId = pluginId, toolPanelTitle = title, toolPanelPrefillText = text,
            toolPanelRequestEpoch = epoch, toolPanelUiNodes = null, items = emptyList(), loading = true,
        )
        toolPanelLoadingJob = serviceScope.launch(Dispatchers.IO) { loadToolPanelState(text, pluginId, this@XimeInputMethodService, epoch) }
    }

    /** Shows the plugin's panel [state] for request [epoch]; an answer to an older request is dropped. */
    fun applyToolPanelState(epoch: Long, state: ToolPlugin.PanelState?, inputText: String) {
        val ui = uiState.value
        if (!ui.toolPanelVisible || ui.toolPanelRequestEpoch != epoch) return
        uiState.value = ui.copy(
            toolPanelPrefillText = inputText, toolPanelUiNodes = state?.fields,
            items = state?.items ?: emptyList(), loading = state?.loading ?: false,
        )
    }

    /** An action of the open panel: "generate" has the plugin make rows for the panel's text. */
    fun onToolPanelAction(action: String) {
        val ui = uiState.value
        if (!ui.toolPanelVisible || action != "generate") return
        uiState.value = ui.copy(loading = true)
        serviceScope.launch(Dispatchers.IO) {
            generateToolPanel(ui.toolPanelPluginId, ui.toolPanelPrefillText, this@XimeInputMethodService, ui.toolPanelRequestEpoch)
        }
    }

    fun closeToolPanel() {
        toolPanelLoadingJob?.cancel()
        toolPanelLoadingJob = null
        val ui = uiState.value
        uiState.value = ui.copy(
            toolPanelVisible = false, toolPanelPluginId = "", toolPanelTitle = "", toolPanelPrefillText = "",
            toolPanelRequestEpoch = ui.toolPanelRequestEpoch + 1, toolPanelUiNodes = null, items = emptyList(), loading = false,
        )
        showEnterLabel(currentInputEditorInfo)
    }

    /** Offers what may follow [text] as association candidates (none in a password editor). */
    fun getPredictionFromPlugin(text: String) {
        val show = text.isNotEmpty() && !editorSecret && AssociationManager.isInitialized
        keyRouter.showAssociations(if (show) AssociationManager.getAssociations(text, 20) else emptyList())
    }

    // --- key actions (what the key registry's actions call)
    val schemaController: SchemaController by lazy { SchemaController(this) }

    /** Runs a key by name as a soft key would; the names that are no typed key are done here. */
    fun dispatchKey(key: String) {
        when (key) {
            "newline" -> {
                commitTextAndPredict("\n", clearInput = false)
                keyRouter.textWrittenAroundEngine("\n")
            }
            // A key config's toggle_ascii ("ime_switch") goes to the router by its name (else, below), as the keys' switch does: behind keys queued while the engine starts.
            // A space a key action types (repeat_space types several in a row) is no second press of the space key: no double-space punctuation.
            "space" -> {
                keyRouter.handleKeyPress("space_apart", false)
                keyRouter.handleKeyPress(key, false)
            }
            // Keys queued while the engine starts come first: the clear follows them and takes the composition they leave, else the text.
            "clear_all" -> if (keyRouter.flushScheduled) keyRouter.handleKeyPress(key, false) else clearAllBeforeCursor()
            "undo_clear" -> keyRouter.postRimeJob {
                withContext(Dispatchers.Main) { `ImeKeyRouter$pageUp$1$1`(keyRouter, null, 8).invoke(this) }
            }
            else -> keyRouter.handleKeyPress(key, false)
        }
    }

    /** Clears the composition, or else the editor's text before the cursor and its selection, which undo_clear puts back, or the tool panel's field's while it takes the keys. */
    private fun clearAllBeforeCursor() {
        if (candidateState.value.isComposing) return clearInputState()
        // While the tool panel's field takes the keys, its text before the cursor and its selection (either way round) go, not the editor's;
        // the engine is told of it as below, so an arithmetic input typed there ends with it.
        panelField?.let { it.text.delete(0, maxOf(it.selectionStart, it.selectionEnd, 0)); keyRouter.textWrittenAroundEngine(""); return }
        // The window's 1000 UTF-16 units may begin inside a surrogate pair (an emoji): that half stays, so the character is not cut.
        val before = readTextBeforeCursorWindowed().orEmpty().let { if (it.firstOrNull()?.isLowSurrogate() == true) it.substring(1) else it }
        val selected = currentInputConnection?.getSelectedText(0)?.toString().orEmpty()
        if (before.isEmpty() && selected.isEmpty()) return
        // A selection goes with the text before it, as a delete takes it: left selected, undo_clear's commit would write over it.
        if (selected.isNotEmpty()) currentInputConnection?.commitText("", 1)
        currentInputConnection?.deleteSurroundingText(before.length, 0)
        // The engine is told of the text gone (its history of a digit ends), and an arithmetic input ends with it.
        keyRouter.textWrittenAroundEngine("")
        // As after a delete, the associations (and English words) offered for the text go with it.
        keyRouter.showAssociations("", emptyList())
        lastClearedText = before + selected
        lastUndoAnchorText = readTextBeforeCursorWindowed()
    }

    /** The editor's own menu actions (android.R.id.copy, paste, selectAll, undo...), the tool panel's field's while it takes the keys; the engine is told of the text a paste writes or a cut or an undo takes. */
    fun performEditorMenuAction(id: Int) {
        panelField?.onTextContextMenuItem(id) ?: currentInputConnection?.performContextMenuAction(id)
        tellEngineOfEditorMenuAction(id)
    }

    /** Tells the engine of the text the editor's action [id] writes (a paste: the clip's) or takes (a cut, an undo, a redo); the associations shown go. */
    private fun tellEngineOfEditorMenuAction(id: Int) {
        // The caret a paste moves (the edit keyboard's, ctrl+V's) is moved by the paste, not by the user: an arithmetic input goes on with its digits.
        if (id == android.R.id.paste) selfWriteCaret.noteWrite(0, SystemClock.uptimeMillis())
        when (id) {
            android.R.id.paste -> keyRouter.textWrittenAroundEngine(
                getSystemService(android.content.ClipboardManager::class.java)?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(this)?.toString().orEmpty(),
            )
            android.R.id.cut, android.R.id.undo, android.R.id.redo -> keyRouter.textWrittenAroundEngine("")
            else -> return
        }
        // As after a delete, the associations of the text before the cursor go with the text the action writes or takes.
        keyRouter.showAssociations("", emptyList())
    }

    fun sendKeyEvent(keyCode: Int) = sendDownUpKeyEvents(keyCode)

    /** Moves the cursor [steps] characters, left when negative. */
    fun moveCursor(steps: Int) {
        val keyCode = if (steps < 0) KeyEvent.KEYCODE_DPAD_LEFT else KeyEvent.KEYCODE_DPAD_RIGHT
        repeat(kotlin.math.abs(steps)) { sendDownUpKeyEvents(keyCode) }
    }

    // --- the input view's host and its window
    /** The bottom inset (navigation bar) of the keyboard's window, in px. */
    val bottomInsetPxState = MutableStateFlow(0)

    /** The insets (left, right) at the sides of the keyboard's window in landscape, in px. */
    val horizontalInsetPxState = MutableStateFlow(0 to 0)

    /** The height (px) the tool panel over the keys last had; while it is open the input view grows by it so the keys keep theirs. */
    val toolPanelHeightPxState = MutableStateFlow(0)

    // --- the floating keyboard
    /** The height (px) of the area the input view is laid out in; 0 until it is. */
    val hostAreaHeightPxState = MutableStateFlow(0)

    private fun keyboardHeightPx(): Int {
        val landscape = resources.configuration.let { it.screenWidthDp > it.screenHeightDp }
        return (SettingsPreferences.getKeyboardHeightDp(this, landscape) * resources.displayMetrics.density).toInt()
    }

    /** The host area, once laid out, is lower than the keyboard: no room for it to float. */
    val isHostConstrained: Boolean
        get() = hostAreaHeightPxState.value in 1 until keyboardHeightPx()

    /** [offsetY] (dp, up is negative), moved up no further than a host of [hostHeightPx] leaves the keyboard room (any way when 0). */
    fun floatingOffsetYWithin(hostHeightPx: Int, offsetY: Int): Int {
        if (hostHeightPx <= 0) return offsetY
        val roomDp = ((hostHeightPx - keyboardHeightPx()) / resources.displayMetrics.density).toInt().coerceAtLeast(0)
        return offsetY.coerceIn(-roomDp, 0)
    }

    /** The callbacks the keyboard view was last composed with; null until it is. */
    var keyboardCallbacks: com.melrorio.xime.ui.keyboard.KeyboardCallbacks? = null

    /** The keyboard view's key handler of the page last composed (shift, the mode keys, the rest to the key router); null until one is. */
    var keyboardViewKeyHandler: ((Any?) -> Any?)? = null

    /** The view the keyboard is shown in; its window insets go into the service's state. */
    override fun onCreateInputView(): View = inputViewHost.createView()

    // --- what the keyboard's two-argument callbacks ask of the service
    /** Shows a glide's composition with its [candidates] (glided words the engine also has keep its index). */
    fun handleGlideComposing(composition: RimeComposition, candidates: List<String>) {
        glidePreviewActive = true
        val engineTexts = rimeEngine.candidates
        candidateState.value = candidateState.value.copy(
            candidates = candidates,
            comments = List(candidates.size) { "" },
            candidateActions = candidates.map { CandidateAction(it, engineTexts.indexOf(it)) },
            preedit = composition.preedit,
            inputText = composition.input,
            hasInput = !composition.isEmpty,
            isComposing = !composition.isEmpty,
            associationCandidates = emptyList(),
            isAssociation = false,
        )
    }

    /** Takes what is typed into the tool panel's fields to its plugin. */
    val inferenceClient = PanelInferenceClient(this)

    /** The engine finished (re)starting: the deploy notice ends, telling [message] when it failed. */
    fun onRimeEngineInitialized(success: Boolean, message: String) {
        DeployStatusUpdate(this, false, if (success) "" else message).update()
        if (success) updateUI()
    }

    // --- voice session actions the keyboard's callbacks hold
    /** A voice command's action ("take back what was said", "send") kept until the voice key is let go. */
    var pendingVoiceAction: (() -> Any?)? = null

    /** Ends the voice session: recognition stops and the keyboard leaves voice mode. */
    fun endVoiceSession() {
        voiceRecognitionHandler.speechRecognitionManager?.stopRecognition()
        uiState.value = uiState.value.copy(isVoiceMode = false, voiceSticky = false)
    }

    /** What voice commands write into the editor through. */
    val textCommit = TextCommit(this)

    // --- inline suggestions (autofill) the editor offers
    /** The inline suggestions of the current editor; a new input start clears them. */
    val inlineSuggestionManager: InlineSuggestionManager? = InlineSuggestionManager()

    override fun onInlineSuggestionsResponse(response: InlineSuggestionsResponse): Boolean {
        inlineSuggestionManager?.suggestions = response.inlineSuggestions
        return true
    }

    // --- handwriting commit: what the keyboard's handwriting auto-commit calls

    /**
     * Commits [text] as the service's own write (into the tool panel's field while it takes the keys, as the keys' text goes);
     * [predict] also offers what may follow it, else the associations shown go.
     */
    fun commitTextSilently(text: String, predict: Boolean) {
        val ic = currentInputConnection ?: return
        if (text.isEmpty()) return
        if (panelField != null) XimeInputMethodServiceLambda44(text, true).run() else {
            selfWriteCaret.noteWrite(text.length, SystemClock.uptimeMillis())
            ic.commitText(text, 1)
            inputBoxComposingActive = false
        }
        keyRouter.textWrittenAroundEngine(text)
        if (predict) predictionManager.onTextCommitted(text)
        // Else the associations of the text before it go, as after a voice result: a tap on one would write it after this text.
        else keyRouter.showAssociations("", emptyList())
    }

    /**
     * Replaces [oldText], the text just before the cursor, with [newText] in one edit (in the tool panel's field while it takes
     * the keys). False, with the editor untouched, when the text before the cursor no longer ends with [oldText].
     */
    fun replaceBeforeCursor(oldText: String, newText: String): Boolean {
        panelField?.let { field ->
            val cursor = maxOf(field.selectionStart, 0)
            if (!field.text.substring(0, cursor).endsWith(oldText)) return false
            field.text.replace(cursor - oldText.length, cursor, newText)
            return true
        }
        val ic = currentInputConnection ?: return false
        val before = ic.getTextBeforeCursor(oldText.length, 0)?.toString()
        if (before != oldText) return false
        ic.beginBatchEdit()
        ic.deleteSurroundingText(oldText.length, 0)
        selfWriteCaret.noteWrite(newText.length, SystemClock.uptimeMillis())
        ic.commitText(newText, 1)
        ic.endBatchEdit()
        return true
    }

    // --- the clipboard lists the keyboard shows, followed while an editor is open
    /** Text entries copied in the last seconds, offered in the candidate bar when input starts. */
    val recentClipboardItemsState = MutableStateFlow<List<com.melrorio.xime.clipboard.ClipboardItem>>(emptyList())
    val clipboardItemsState = MutableStateFlow<List<com.melrorio.xime.clipboard.ClipboardItem>>(emptyList())
    val quickSendItemsState = MutableStateFlow<List<com.melrorio.xime.clipboard.ClipboardItem>>(emptyList())
    /** The collectors of those lists, replaced at each new input start (and once more at the engine start, behind its refresh). */
    var clipboardListsJob: Job? = null
        private set

    /**
     * Follows the clipboard's recent, full and quick-send lists, and its new copies (a sync round), for the editor that just started.
     * Each recent list is shown as a Rime job: its clear of the composition comes between two keys, not amid a key's job.
     */
    fun collectClipboardLists() {
        clipboardListsJob?.cancel()
        val lists = serviceScope.launch(start = CoroutineStart.LAZY) {
            launch { clipboardManager._recentItems.collect { keyRouter.postRimeJob { withContext(Dispatchers.Main) { OnStartInputFlowCollector(this@XimeInputMethodService, 0).emit(it) } } } }
            launch { clipboardManager.clipboardItems.collect(OnStartInputFlowCollector(this@XimeInputMethodService, 1)) }
            launch { clipboardManager.quickSendItems.collect(OnStartInputFlowCollector(this@XimeInputMethodService, 2)) }
            launch { clipboardManager.clipboardChanged.collect(OnStartInputFlowCollector(this@XimeInputMethodService, 3)) }
        }
        clipboardListsJob = lists
        // Starts as a Rime job, behind those already queued (the last editor's composition being
        // cleared and shown), so an offer of recent entries is not wiped by them. (Joining a
        // queued lazy job instead would start it at once, ahead of the queue.)
        if (keyRouter.engineReady()) keyRouter.postRimeJob { lists.start() } else lists.start()
    }

    /** The menu bar's buttons of the enabled tool plugins, as of this input's start: each opens its plugin's tool panel. */
    fun refreshToolbarPluginButtons() {
        val installed = PluginManager.getAllInstallPlugins().associateBy { it.id }
        val buttons = ExtensionManager.getEnabledToolPlugins(this).map { (id, plugin) ->
            PluginInvokeButton(id, installed[id]?.name ?: id, ExtensionManager.extractPluginIcon(this, id, plugin, installed[id]))
        }
        uiState.value = uiState.value.copy(toolbarPluginButtons = buttons)
    }

    /** Asks the built-in clipboard sync for a round, when it is enabled. */
    fun updateClipboardSync() {
        com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator.of(this).requestAutomatic()
    }

    /** Reads again the settings this service keeps. */
    fun reloadSettings() {
        loadDarkModePreference()
    }

    // --- the input view's host, and what the keyboard in it reads and reports
    val inputViewHost = InputViewHost(this)

    /** The input view's content reported the height it needs. */
    fun updateInputViewHeight(heightDp: Int) = inputViewHost.updateHeight(heightDp)

    /** The voice input's loudness (0 to 1) and its spectrum, which the voice panel draws. */
    val voiceAmplitudeState = androidx.compose.runtime.mutableFloatStateOf(0f)
    val voiceSpectrumState = androidx.compose.runtime.mutableStateOf(FloatArray(0))

    /** The candidate a hardware keyboard's arrow keys have marked in compact mode (none: -1). */
    val highlightIndex = androidx.compose.runtime.mutableIntStateOf(-1)

    /** The floating keyboard is dragged near the bottom: the glow that docks it on release shows. */
    val floatingExitHintState = androidx.compose.runtime.mutableStateOf(false)

    // Resize mode: the overlay's edits change the size being tried out, which saving keeps.
    fun updateResizeHeight(heightDp: Int) { uiState.value = uiState.value.copy(editingKeyboardHeightDp = heightDp) }
    fun updateResizeBottomPadding(paddingDp: Int) { uiState.value = uiState.value.copy(keyboardBottomPaddingDp = paddingDp) }
    fun updateResizeMarginStart(marginDp: Int) { uiState.value = uiState.value.copy(editingKeyboardMarginStartDp = marginDp) }
    fun updateResizeMarginEnd(marginDp: Int) { uiState.value = uiState.value.copy(editingKeyboardMarginEndDp = marginDp) }

    @Suppress("UNUSED_PARAMETER")
    fun saveResizeSettings(exitHintEnabled: Boolean) {
        XimeInputMethodServiceAction(this, 3).invoke()
        uiState.value = uiState.value.copy(showKeyboardResize = false)
    }

    @Suppress("UNUSED_PARAMETER")
    fun cancelResizeSettings(exitHintEnabled: Boolean) {
        // The height is reloaded under the key saving writes it to (width above height is landscape).
        `XimeInputMethodService$$ExternalSyntheticLambda40`(this, resources.configuration.let { it.screenWidthDp > it.screenHeightDp }, 1).invoke()
        uiState.value = uiState.value.copy(showKeyboardResize = false)
    }

    /** The floating keyboard's card as last laid out (null until it is), and its height in dp. */
    var floatingCardBounds: com.melrorio.xime.ui.keyboard.FloatingCardGeometry.CardBounds? = null
    var currentFloatingCardHeightDp = 0

    /** Floating, only the card takes touches: the app around it, under the input view, stays touchable. */
    override fun onComputeInsets(outInsets: Insets) {
        super.onComputeInsets(outInsets)
        val card = floatingCardBounds
        if (uiState.value.isFloatingMode && card != null) {
            outInsets.touchableInsets = Insets.TOUCHABLE_INSETS_REGION
            outInsets.touchableRegion.set(card.left, card.top, card.right, card.bottom)
            // The card floats over the app, which keeps its whole height (the input view takes the window's).
            window.window?.decorView?.height?.let { outInsets.contentTopInsets = it; outInsets.visibleTopInsets = it }
        }
    }

    // --- what the keyboard's no-argument callbacks ask of the service
    /** A voice session was started by the voice key and not yet ended. */
    var voiceRecordingStarted = false

    /** Shows the deploy notice with [message] while [isDeploying], or ends it. */
    fun notifyDeploymentStatus(message: String, isDeploying: Boolean) = DeployStatusUpdate(this, isDeploying, message).update()

    /** Loads the current schema again (after its config changed): a change the settings left to the engine's next start is deployed first, as that start deploys it. */
    fun handleSwitchSchema() {
        keyRouter.postRimeJob {
            RimeStorage.currentPath(this@XimeInputMethodService).let { deployRimeData(it, it) }
            // As at the engine's start (InitRimeEngineCoroutine), once it ran, a schema the deploy left out (switched off, deleted) gives way to Rime's first.
            val current = uiState.value.currentSchemaId
            val available = rimeEngine.getAvailableSchemas()
            val keep = !keyRouter.engineReady() || isHandwritingSchema(current) || current in available || SchemaManager.isSchemaCompiled(this@XimeInputMethodService, current)
            withContext(Dispatchers.Main) { switchSchema(if (keep) current else available.firstOrNull() ?: current) }
        }
    }

    /** The clipboard sync plugin's pull, while one is bound. */
    var clipboardSyncBridge: PluginClipboardPull? = null

    /** Shows the engine's candidates again. */
    fun fetchCandidates() = keyRouter.refreshCandidates()

    /** Fills the expanded candidate panel with all the engine's candidates again. */
    fun refreshExpandedCandidates() {
        candidateState.value = candidateState.value.copy(expandedCandidates = rimeEngine.getAllCandidates())
    }

    /** The view models of the input view. */
    val _viewModelStore get() = inputViewHost.viewModelStore

    /** The toolbar's buttons (their ids, in order) as the customiser last saved them (none, when all were taken out); until a save, the keyboard's own actions. */
    fun loadToolbarButtons() {
        val saved = SettingsPreferences.getPrefsPublic(this).getString("toolbar_buttons", null)
        uiState.value = uiState.value.copy(toolbarButtons = saved?.split(',')?.filter { it.isNotEmpty() } ?: ToolbarButtonItem.actions().map { it.id })
    }

    /** The toolbar shows [ids] from now on, and after the next start. */
    fun saveToolbarButtons(ids: List<String>) {
        uiState.value = uiState.value.copy(toolbarButtons = ids)
        SettingsPreferences.getPrefsPublic(this).edit().putString("toolbar_buttons", ids.joinToString(",")).apply()
    }
}
