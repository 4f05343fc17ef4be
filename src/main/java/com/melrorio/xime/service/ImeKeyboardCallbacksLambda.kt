/*
 * Maps one numeric classId to one keyboard action on XimeInputMethodService, so a single function
 * type can serve as many different UI callbacks. Each call reads the service's uiState or
 * candidateState at that moment and replaces it with a modified copy. Some branches also touch
 * SharedPreferences, the Rime engine or the voice recognition handler. Several branches defer work
 * instead of running it at once, using mainHandler.post for main-thread work and
 * keyRouter.postRimeJob for engine work. Most branches return Unit, but six return a value: the
 * composing text, the schema id, the recording flag, the view model, the UI state or the input
 * connection.
 */
package com.melrorio.xime.service

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.viewmodel.CreationExtras.Empty

import com.melrorio.xime.MainActivity
import com.melrorio.xime.clipboard.sync.objstore.ObjectStorageSyncCoordinator
import com.melrorio.xime.keyboard.OverlayRoute.Clipboard
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.RecognitionState
import com.melrorio.xime.ui.keyboard.isT9Schema
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.ximegboard.R

import kotlin.text.tr

/**
 * classId is fixed at construction and picks the branch in invoke; any value outside 0 through 28
 * falls through to the voice-teardown branch at the end.
 */
class ImeKeyboardCallbacksLambda(
    @JvmField val service: XimeInputMethodService,
    @JvmField val classId: Int,
) : () -> Any? {

    /**
     * State is read when invoke runs, not when the instance is built, so repeated calls on one
     * instance see fresh values.
     */
    override fun invoke(): Any? {
        return when (this.classId) {
            0 -> {
                val uiState = service.uiState
                val mode = (uiState.value as InputUIState).darkMode
                // Light and dark swap; when following the system, switch to the opposite of the current system look.
                val next: Int
                // Worked cases: 0 gives 1 and 1 gives 0; 2 gives 0 while the system is dark and 1
                // otherwise; any other stored value gives 1.
                next = if (mode == 0) {
                    1
                } else if (mode == 1) {
                    0
                } else {
                    val s = (uiState.value as InputUIState).darkMode
                    if (s == 1) {
                        0
                    } else if (s == 2) {
                        if (service.systemDarkNow()) 0 else 1
                    } else {
                        1
                    }
                }
                // The new mode is saved with apply(), which writes asynchronously, and is then
                // copied into uiState so the UI changes without reading the preference back.
                service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE).edit().putInt("dark_mode", next).apply()
                uiState.value = (uiState.value as InputUIState).copy(darkMode = next)
                Unit
            }

            1 -> {
                // Input state is cleared before the IME asks to hide itself, with no hide flags.
                service.clearInputState()
                service.requestHideSelf(0)
                Unit
            }

            2 -> {
                val imm = service.getSystemService("input_method") as InputMethodManager
                imm.showInputMethodPicker()
                Unit
            }

            3 -> {
                val uiState = service.uiState
                val voiceRecognitionHandler = service.voiceRecognitionHandler
                val current = uiState.value as InputUIState
                // A sticky voice session is ended here; entering voice mode needs speech-to-text
                // enabled and voice mode off. Any other combination, such as non-sticky voice
                // mode, does nothing.
                if (current.isVoiceMode && current.voiceSticky) {
                    service.endVoiceSession()
                } else if (SettingsPreferences.isSttEnabled(service) && !current.isVoiceMode) {
                    uiState.value = (uiState.value as InputUIState).copy(
                        isVoiceMode = true,
                        voiceSticky = true,
                        voiceButtonState = VoiceButtonState(6),
                        recognizedText = "",
                    )
                    service.voiceRecordingStarted = true
                    val mainHandler = voiceRecognitionHandler.mainHandler
                    val delayedPreStartRunnable = voiceRecognitionHandler.delayedPreStartRunnable
                    // Removing the runnable before posting it leaves at most one queued copy. When
                    // this runs on the handler's own thread, the zero delay still defers it until
                    // after startRecognition below has run.
                    mainHandler.removeCallbacks(delayedPreStartRunnable)
                    mainHandler.postDelayed(delayedPreStartRunnable, 0L)
                    voiceRecognitionHandler.startRecognition()
                }
                Unit
            }

            4 -> {
                service.keyRouter.pageDown()
                Unit
            }

            5 -> {
                service.keyRouter.pageUp()
                Unit
            }

            6 -> {
                service.glidePreviewActive = true
                val state = service.candidateState
                val prev = state.value as CandidateState
                val composing = prev.isComposing
                val prevText = prev.inputText
                // Example: composing with inputText "ni" returns "ni" and leaves all state alone;
                // not composing, or composing with empty text, returns "" and resets the engine
                // and candidates.
                val displayText = if (composing && prevText.length > 0) prevText else ""
                if (displayText.length == 0) {
                    try {
                        service.rimeEngine.clearComposition()
                    } catch (e: Throwable) {
                        // Clearing the engine is best effort; the candidate state is reset either way.
                    }
                    state.value = prev.copy(
                        candidates = emptyList(),
                        composition = emptyList(),
                        inputText = "",
                        preeditText = "",
                        isComposing = false,
                        isT9Mode = false,
                        suspendCandidateBar = false,
                        expandedCandidates = emptyList(),
                        suggestedWords = emptyList(),
                    )
                }
                displayText
            }

            7 -> {
                service.closeToolPanel()
                Unit
            }

            8 -> {
                service.notifyDeploymentStatus("", false)
                Unit
            }

            9 -> {
                // While the exit hint is showing, the tap hides it and leaves floating mode.
                // Otherwise the tap only saves the current floating offsets.
                if (service.floatingExitHintState.value as Boolean) {
                    service.floatingExitHintState.value = false
                    service.schemaController.toggleFloatingMode(0, false)
                    Unit
                } else {
                    val state = service.uiState.value as InputUIState
                    val config = service.resources.configuration
                    // Orientation is judged by width greater than height, so a square screen
                    // counts as portrait and uses the plain keys.
                    val isLandscape = config.screenWidthDp > config.screenHeightDp
                    // X and Y are written under separate keys for landscape and portrait, each in
                    // its own edit and apply.
                    service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                        .edit()
                        .putInt(
                            if (isLandscape) "floating_offset_x_landscape" else "floating_offset_x",
                            state.floatingOffsetX,
                        )
                        .apply()
                    service.getSharedPreferences("kime_settings", Context.MODE_PRIVATE)
                        .edit()
                        .putInt(
                            if (isLandscape) "floating_offset_y_landscape" else "floating_offset_y",
                            state.floatingOffsetY,
                        )
                        .apply()
                    Unit
                }
            }

            10 -> {
                // The schema switch is queued as an engine job rather than run on the calling
                // thread.
                service.keyRouter.postRimeJob { service.handleSwitchSchema() }
                Unit
            }

            11 -> {
                service.closeToolPanel()
                service.keyboardViewModel.closeOverlay()
                val ui = service.uiState
                // The edit id is cleared here, so when branch 13 later hides this form, it reopens
                // the clipboard overlay with fromExpandPanel true.
                ui.value = (ui.value as InputUIState).copy(
                    isQuickSendForm = true,
                    quickSendSubmitLabel = tr(arrayOf<Any>(), R.string.s_queding),
                    quickSendText = "",
                    quickSendTitle = "",
                    isFocused = true,
                    quickSendEditClipboardItemId = null,
                )
                Unit
            }

            12 -> {
                // An unset preference counts as "plugin"; only the exact value "builtin" uses the
                // object-storage coordinator, and every other value goes to the sync bridge.
                val engine = SettingsPreferences.getPrefsPublic(service).getString("clipboard_sync_engine", "plugin")
                if (engine == "builtin") {
                    ObjectStorageSyncCoordinator.of(service).requestAutomatic()
                    Unit
                } else {
                    // When no bridge exists, the safe call skips the pull.
                    service.clipboardSyncBridge?.pullOnce()
                    Unit
                }
            }

            13 -> {
                android.util.Log.d("QuickSendForm", "onHideQuickSendForm invoked")
                val ui = service.uiState
                val previousState = ui.value as InputUIState
                // This must be read before the copy below clears the edit id. A form opened to
                // edit a clipboard item returns to the clipboard overlay with fromExpandPanel
                // false; otherwise fromExpandPanel is true.
                val returnOverlay = previousState.quickSendEditClipboardItemId != null
                ui.value = (ui.value as InputUIState).copy(
                    isQuickSendForm = false,
                    quickSendSubmitLabel = tr(arrayOf<Any>(), R.string.s_fasong),
                    quickSendText = "",
                    quickSendTitle = "",
                    isFocused = false,
                    quickSendEditClipboardItemId = null,
                )
                io.ktor.util.editText = null
                kotlin.text.editText = null
                service.keyboardViewModel.showOverlay(Clipboard(fromExpandPanel = !returnOverlay))
                Unit
            }

            14 -> {
                val state = service.candidateState
                val rimeEngine = service.rimeEngine
                val prev = state.value as CandidateState
                // Pending English text takes priority. It is dropped along with the expanded
                // candidates, and nothing is committed on this call.
                if (prev.pendingEnglishText.length > 0) {
                    state.value = prev.copy(
                        expandedCandidates = emptyList(),
                        pendingEnglishText = "",
                    )
                } else {
                    val isT9 = isT9Schema((service.uiState.value as InputUIState).currentSchemaId)
                    // T9 schemas, and input that is not composing, commit nothing here.
                    if (!isT9 && prev.isComposing) {
                        if (prev.candidates.isNotEmpty()) {
                            // The first candidate is committed only if the engine accepts the
                            // selection and returns non-empty text.
                            if (rimeEngine.selectCandidate(0)) {
                                val rimeText = rimeEngine.commit()
                                if (rimeText.isNotEmpty()) {
                                    service.commitTextAndPredict(rimeText, isChinese = false)
                                }
                            }
                        } else {
                            if (prev.preeditText.length > 0) {
                                // The preedit length only decides whether anything is committed;
                                // the text actually committed is the raw inputText. The
                                // composition is cleared afterwards, so the commit sees the state
                                // before clearing.
                                service.commitTextAndPredict(prev.inputText, isChinese = false)
                                rimeEngine.clearComposition()
                            }
                        }
                    }
                }
                Unit
            }

            15 -> {
                if (service.isChineseMode) {
                    // The fetch is posted rather than called, so it runs on a later main-looper
                    // turn; outside Chinese mode this branch does nothing.
                    service.mainHandler.post(service::fetchCandidates)
                    Unit
                } else {
                    Unit
                }
            }

            16 -> {
                service.refreshExpandedCandidates()
                Unit
            }

            17 -> {
                val state = service.candidateState
                val prev = state.value as CandidateState
                state.value = prev.copy(
                    expandedCandidates = emptyList(),
                    pendingEnglishText = "",
                )
                Unit
            }

            18 -> {
                // A constrained host only gets a toast, and the keyboard dimensions in uiState
                // stay unchanged.
                if (service.isHostConstrained()) {
                    Toast.makeText(
                        service,
                        tr(arrayOf<Any>(), R.string.s_dangqianxianshiquyubuzhichijia_20f47),
                        Toast.LENGTH_SHORT,
                    ).show()
                    Unit
                } else {
                    val config = service.resources.configuration
                    val isLandscape = config.screenWidthDp > config.screenHeightDp
                    // Side margins may not shrink the keyboard below 180dp.
                    val maxHorizontalPaddingDp = ((config.screenWidthDp - 180) / 2).coerceAtLeast(0)
                    val heightDp = SettingsPreferences.getKeyboardHeightDp(service, isLandscape)
                    // The margins are read under the orientation's keys, as saving writes them
                    // (SettingsPreferences.isLandscapeNow), not the width/height test above.
                    // Each margin is clamped on its own to 0..max. At 400dp wide the cap is
                    // (400-180)/2 = 110dp per side. The coerceAtLeast above keeps max at least 0,
                    // since coerceIn throws when max is below min.
                    val marginStartDp = SettingsPreferences.getKeyboardMarginStartDp(service, SettingsPreferences.isLandscapeNow(service)).coerceIn(0, maxHorizontalPaddingDp)
                    val marginEndDp = SettingsPreferences.getKeyboardMarginEndDp(service, SettingsPreferences.isLandscapeNow(service)).coerceIn(0, maxHorizontalPaddingDp)
                    // Switching to IME layout and setting height and both margins in one copy
                    // means observers see all four values change together.
                    service.uiState.value = (service.uiState.value as InputUIState).copy(isIme = true, imeKeyboardHeightDp = heightDp, imeMarginStartDp = marginStartDp, imeMarginEndDp = marginEndDp)
                    Unit
                }
            }

            19 -> {
                val schemaController = service.schemaController
                // This local service shadows the constructor property and comes from
                // schemaController.array, so the handler and router below belong to that instance.
                val service = schemaController.array as XimeInputMethodService
                val mainHandler = service.mainHandler
                // Both actions are queued rather than run: keyboard management on the main thread,
                // and the schema popup as an engine job, each in its own queue.
                mainHandler.post { schemaController.onOpenKeyboardManagement() }
                val keyRouter = service.keyRouter
                keyRouter.postRimeJob { schemaController.showSchemaSwitchPopup() }
                Unit
            }

            20 -> {
                val schemaController = service.schemaController
                val context: Context = schemaController.array as XimeInputMethodService
                try {
                    val intent = Intent(context, MainActivity::class.java)
                    // NEW_TASK is required when an activity is started from a non-activity context
                    // such as an input method service. Any failure to start is logged and not
                    // rethrown.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    Unit
                } catch (e: Exception) {
                    com.melrorio.xime.util.FileLogger.e("XimeInputMethodService", "Failed to open settings", e)
                    Unit
                }
            }

            21 -> {
                (service.uiState.value as InputUIState).currentSchemaId
            }

            22 -> {
                service.voiceRecordingStarted
            }

            23 -> {
                // The pending action is taken and cleared before anything runs, so it is invoked
                // at most once even if this branch runs again.
                val pending = service.pendingVoiceAction
                service.pendingVoiceAction = null
                if (pending != null) {
                    val v = service.voiceRecognitionHandler
                    // For a live session, finishing is cleared and its timeout cancelled before
                    // the pending text is committed. Later duplicate final results are then
                    // flagged for suppression.
                    if (!v.sessionAbandoned) {
                        v.finishing = false
                        v.mainHandler.removeCallbacks(v.finishTimeoutRunnable)
                        v.commitPendingOnRelease()
                        v.suppressDuplicateFinal = true
                        Unit
                    } else {
                        Unit
                    }
                } else {
                    Unit
                }
                // The pending action runs after the handler cleanup, and the voice session is
                // ended whether or not an action was pending.
                pending?.invoke()
                service.endVoiceSession()
                Unit
            }

            24 -> {
                val ui = service.uiState
                val previousState = ui.value as InputUIState
                ui.value = previousState.copy(
                    swipeCancelEpoch = previousState.swipeCancelEpoch + 1L,
                )
                Unit
            }

            25 -> {
                service.inputBoxComposingActive = true
                Unit
            }

            26 -> {
                val viewModelStore = service._viewModelStore
                val application = service.applicationContext as Application
                val factory = AndroidViewModelFactory(application)
                // ViewModelProvider returns the instance already in the service's store when one
                // exists, so repeated calls share one KeyboardViewModel.
                ViewModelProvider(viewModelStore, factory, Empty)[KeyboardViewModel::class]
            }

            27 -> {
                service.uiState.value as InputUIState
            }

            28 -> {
                service.currentInputConnection
            }

            else -> {
                // As in branch 23, the pending action is cleared before it runs. Here it runs
                // first, and then recognition, the view model, the flags, the amplitude and the UI
                // state are all reset to leave voice mode.
                val pending = service.pendingVoiceAction
                service.pendingVoiceAction = null
                if (pending != null) {
                    pending.invoke()
                    Unit
                } else {
                    Unit
                }
                val v = service.voiceRecognitionHandler
                v.speechRecognitionManager?.stopRecognition()
                service.keyboardViewModel.exitVoice()
                service.voiceRecordingStarted = false
                service.voiceAmplitudeState.floatValue = 0f
                val ui = service.uiState
                val previousState = ui.value as InputUIState
                ui.value = previousState.copy(
                    isVoiceMode = false,
                    voiceSticky = false,
                    voiceButtonState = VoiceButtonState(7),
                    recognitionState = RecognitionState.IDLE,
                    recognizedText = "",
                )
                Unit
            }
        }
    }
}
