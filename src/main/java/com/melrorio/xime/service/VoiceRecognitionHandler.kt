package com.melrorio.xime.service

import android.os.SystemClock
import com.melrorio.xime.speech.RecognitionState
import com.melrorio.xime.speech.SpeechRecognitionManager

/**
 * The service's side of voice input: starts a session and writes what is heard into the editor,
 * partial text as composing text and the final text committed in its place. The voice panel
 * shows where the session stands and the text heard so far through the service's ui state.
 */
class VoiceRecognitionHandler(private val service: XimeInputMethodService) : SpeechRecognitionManager.Listener {

    var speechRecognitionManager: SpeechRecognitionManager? = null

    /** Length of the text before the cursor when voice input started (at most 1000 chars). */
    var textLengthBeforeVoiceInput = 0

    var recognitionState = RecognitionState.IDLE
        private set(value) {
            field = value
            service.uiState.value = service.uiState.value.copy(recognitionState = value)
        }

    var lastError: String? = null
        private set

    /** The text heard since the session's start or its last final, shown as composing text. */
    private var partialText = ""

    fun startRecognition() {
        textLengthBeforeVoiceInput = service.currentInputConnection?.getTextBeforeCursor(1000, 0)?.length ?: 0
        lastError = null
        partialText = ""
        sessionAbandoned = false
        suppressDuplicateFinal = false
        val manager = speechRecognitionManager ?: SpeechRecognitionManager(service, this).also { speechRecognitionManager = it }
        manager.startRecognition()
    }

    override fun onPartialResult(text: String) {
        if (sessionAbandoned) return
        // The caret moves with the keyboard's own write, not by the user: an arithmetic input goes on.
        service.selfWriteCaret.noteWrite(text.length, SystemClock.uptimeMillis())
        service.currentInputConnection?.setComposingText(text, 1)
        partialText = text
        service.uiState.value = service.uiState.value.copy(recognizedText = text)
    }

    override fun onFinalResult(text: String) {
        if (sessionAbandoned) return
        if (suppressDuplicateFinal) {
            suppressDuplicateFinal = false
            return
        }
        service.selfWriteCaret.noteWrite(text.length, SystemClock.uptimeMillis())
        service.currentInputConnection?.commitText(text, 1)
        partialText = ""
        service.keyRouter.textWrittenAroundEngine(text)
        // The association row of what was written before it goes, as with a delete in the editor.
        service.keyRouter.showAssociations("", emptyList())
        service.uiState.value = service.uiState.value.copy(recognizedText = text)
    }

    override fun onStateChanged(state: RecognitionState) {
        recognitionState = state
    }

    override fun onError(message: String) {
        lastError = message
        recognitionState = RecognitionState.ERROR
        // A session called off (its field left) writes nothing more: the composing text now is the next field's.
        if (sessionAbandoned) return
        // The partial text heard stays in the editor, written without the engine: it is told of it, as of the final text.
        // With nothing heard since the last final (told already), the composing text is the engine's letters (显示在输入框), which stay the engine's.
        partialText.takeIf { it.isNotEmpty() }?.let {
            service.currentInputConnection?.finishComposingText()
            service.keyRouter.textWrittenAroundEngine(it)
            service.keyRouter.showAssociations("", emptyList())
        }
    }

    // --- the voice key's session, as the keyboard's voice callbacks drive it
    val mainHandler get() = service.mainHandler

    /** Shows the session as listening before the recognizer reports its own state. */
    val delayedPreStartRunnable = Runnable { if (recognitionState == RecognitionState.IDLE) recognitionState = RecognitionState.LISTENING }

    /** The voice key was let go: the session waits for its last text until [finishTimeoutRunnable]. */
    var finishing = false
    val finishTimeoutRunnable = Runnable {
        finishing = false
        commitPendingOnRelease()
    }

    /** The session was called off: nothing more of it is written. */
    var sessionAbandoned = false

    /** What was heard is committed already: a final result repeating it is not. */
    var suppressDuplicateFinal = false

    /** Commits the text heard so far (shown as composing text) where it stands. */
    fun commitPendingOnRelease() {
        service.currentInputConnection?.finishComposingText()
        partialText.takeIf { it.isNotEmpty() }?.let {
            service.keyRouter.textWrittenAroundEngine(it)
            service.keyRouter.showAssociations("", emptyList())
            suppressDuplicateFinal = true
        }
        partialText = ""
    }
}
