package com.melrorio.xime.service

import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper

/** The input method service: the keyboard that the system binds. */
class XimeInputMethodService : InputMethodService() {
    val mainHandler = Handler(Looper.getMainLooper())

    // --- voice input (issue 7)
    val voiceRecognitionHandler = VoiceRecognitionHandler(this)
}
