package com.melrorio.xime.service

import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper

/** The input method service: the keyboard that the system binds. */
class XimeInputMethodService : InputMethodService() {
    val mainHandler = Handler(Looper.getMainLooper())

    /** The clipboard history, shared with the rest of the app; created on first use. */
    val clipboardManager: com.melrorio.xime.clipboard.ClipboardManager by lazy {
        com.melrorio.xime.clipboard.ClipboardManager.getInstance(this)
    }
}
