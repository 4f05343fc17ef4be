/*
 * Dispatches one callback, chosen by classId when the object is built, to the owning
 * XimeInputMethodService. Each branch casts its two untyped arguments to the types it expects, and
 * a mismatch throws ClassCastException. It then hands the call to the service: committing or
 * replacing text, filling uiState or candidateState, posting glide composition or key presses,
 * loading a model on the IO dispatcher, running a registered key action, or reporting engine
 * start-up on Main. Any classId outside 0 to 7 falls to the engine start-up branch.
 */
package com.melrorio.xime.service

import com.melrorio.xime.keyboard.GestureAction
import com.melrorio.xime.keyboard.KeyActionContext
import com.melrorio.xime.keyboard.KeyActionRegistry
import com.melrorio.xime.rime.RimeComposition
import com.ximegboard.R
import io.ktor.util.editText
import kotlin.text.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance serves one callback site for its lifetime, so callers must pass the argument types
 * that its classId expects.
 */
class ImeKeyboardCallback(private val service: XimeInputMethodService, private val classId: Int) : Function2<Any?, Any?, Any>
{
    override fun invoke(param1: Any?, param2: Any?): Any {
        when (classId) {
            7 -> {
                param1 as String
                param2 as String
                // An empty param2 means there is nothing to replace, so param1 is committed and
                // true is returned; otherwise the result is whatever replaceBeforeCursor returns.
                return if (param2.isEmpty()) {
                    service.commitTextSilently(param1, false)
                    true
                } else {
                    service.replaceBeforeCursor(param2, param1)
                }
            }
            6 -> {
                var itemId = param1 as Long
                var path = param2 as String
                service.keyboardViewModel.closeOverlay()
                service.uiState.value = service.uiState.value.copy(
                    inputText = tr(R.string.s_queding),
                    errorMessage = path,
                    errorDetail = "",
                    currentPlugin = itemId,
                    isErrorRetrying = false,
                    isErrorDismissible = false,
                    errorAction = null,
                    errorCause = null,
                )
                val textInput = editText

                // When editText is null the field update is skipped; otherwise the cursor goes to
                // the end, so a 12-character path leaves the selection at 12.
                textInput?.let {
                    it.setText(path)
                    it.setSelection(path.length)
                }
                return Unit
            }
            5 -> {
                param1 as RimeComposition
                param2 as List<String>
                // Posting to mainHandler runs handleGlideComposing on that handler's thread and
                // after the current call returns, not inline.
                service.mainHandler.post { service.handleGlideComposing(param1, param2) }
                return Unit
            }
            4 -> {
                param1 as String
                param2 as String

                // The plugin id is read before launching, so the coroutine loads for the panel
                // that was current at call time.
                val plugId = service.uiState.value.toolPanelPluginId
                service.serviceScope.launch(Dispatchers.IO) {
                    service.inferenceClient.loadModel(plugId, param1, param2)
                }
                return Unit
            }
            3 -> {
                param1 as GestureAction
                param2 as String
                val ctx = KeyActionContext(service)
                // An unknown gesture value or a missing execute function makes this a silent
                // no-op.
                KeyActionRegistry.byId[param1.value]?.execute?.invoke(ctx, param2)
                return Unit
            }
            2 -> {
                var param1 = param1 as String
                var param2 = param2 as List<String>

                // The preview counts as active when either the composed text or the candidate list
                // is non-empty.
                service.glidePreviewActive = (param1.isNotEmpty() || param2.isNotEmpty())
                service.candidateState.value = service.candidateState.value.copy(
                    currentCandidates = param2,
                    keyCharStrings = List(param2.size) { "" },
                    isComposing = param1.isNotEmpty(),
                    composedPinyin = param1,
                    debugGlideKey = param1,
                    isAutoInputWord = false,
                    isShowFloatingCandidate = false,
                    floatingCandidate = emptyList(),
                    candidateActions = param2.map {
                        // Preview candidates are not matched against the engine list, so each
                        // action carries its word and index -1.
                        CandidateAction(
                            candidate = it,
                            candidatesIndex = -1
                        )
                    }
                )
                return Unit
            }
            1 -> {
                var param1 = param1 as String
                var param2 = param2 as List<String>

                val rimeEngine = service.rimeEngine

                // The preview flag is cleared even when param2 is empty, in which case
                // candidateState stays unchanged.
                service.glidePreviewActive = false
                if (param2.isNotEmpty()) {
                    // Failures in setInput are swallowed, and the candidates below are read from
                    // whatever input the engine then holds.
                    try {
                        rimeEngine.setInput(param1)
                    } catch (_: Throwable) {}
                    val engineCandidates = rimeEngine.candidates.toList()
                    // indexOf yields -1 for words absent from the engine list and the first
                    // position for repeated words.
                    val indices = param2.map { engineCandidates.indexOf(it) }
                    val current = service.candidateState.value
                    val newActions = param2.mapIndexed { i, word ->
                        val idx = indices.getOrElse(i) { -1 }
                        // With engine candidates ["你","好"] and param2 ["好","号"], indices are
                        // [1,-1], giving an action with empty text and index 1, then one with "号"
                        // and index -1.
                        if (idx >= 0) CandidateAction(candidate = "", candidatesIndex = idx)
                        else CandidateAction(candidate = word, candidatesIndex = -1)
                    }
                    service.candidateState.value = current.copy(
                        currentCandidates = param2,
                        keyCharStrings = List(param2.size) { "" },
                        composedPinyin = param1,
                        debugGlideKey = param1,
                        isComposing = true,
                        isAutoInputWord = false,
                        isShowFloatingCandidate = false,
                        floatingCandidate = emptyList(),
                        candidateActions = newActions,
                    )
                }
                return Unit
            }
            0 -> {
                param1 as String
                param2 as Boolean
                service.keyRouter.handleKeyPress(param1, param2)
                return Unit
            }
            else -> {
                val success = param1 as Boolean
                val message = param2 as String
                // Start-up results are delivered on the Main dispatcher, so
                // onRimeEngineInitialized may touch UI state.
                service.serviceScope.launch(Dispatchers.Main) {
                    service.onRimeEngineInitialized(success, message)
                }
                return Unit
            }
        }
    }

}
