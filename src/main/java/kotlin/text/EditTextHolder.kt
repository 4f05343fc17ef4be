package kotlin.text

import android.widget.EditText

/** The tool panel's focused text field, as the files reach it (kotlin.text.CharsKt.editText). */
var editText: EditText?
    get() = CharsKt.editText
    set(value) {
        CharsKt.editText = value
    }
