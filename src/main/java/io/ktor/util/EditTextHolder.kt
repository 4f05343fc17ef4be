package io.ktor.util

import android.widget.EditText

/** App members minification moved under this facade name: see the object this names. */
typealias TextKt = com.melrorio.xime.compat.KtorTextBridge

/** The quick-send form's focused text field (TextKt.editText). */
var editText: EditText?
    get() = com.melrorio.xime.compat.KtorTextBridge.editText
    set(value) {
        com.melrorio.xime.compat.KtorTextBridge.editText = value
    }
