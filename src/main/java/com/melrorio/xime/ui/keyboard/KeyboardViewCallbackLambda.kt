/*
 * Adapts a one-argument callback to KeyboardCallbacks. classId picks how the incoming value is
 * read. The optional beforeAction runs, and then the value is forwarded. Id 0 takes a
 * SchemaSwitchUiState and passes it to onToggleSchemaSwitch. Any other id takes a String: the
 * exact text "delete" becomes onKeyPress("delete", false), and every other string goes to
 * onCommitText.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.viewmodel.SchemaSwitchUiState

// Runs the optional beforeAction, then forwards the value to the matching keyboard callback.
class KeyboardViewCallbackLambda(
    val beforeAction: Function0<*>?,
    val callbacks: KeyboardCallbacks,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        val id = classId
        val unit = Unit
        val callbacks = callbacks
        val function = beforeAction
        when (id) {
            0 -> {
                // The cast comes before beforeAction, so a value of the wrong type throws
                // ClassCastException and beforeAction never runs.
                val state = value as SchemaSwitchUiState
                function?.invoke()
                callbacks.onToggleSchemaSwitch.invoke(state)
                return unit
            }
            1 -> {
                val text = value as String
                function?.invoke()
                // The match is exact and case-sensitive, so "Delete" or " delete" is committed as
                // text rather than pressed as a key.
                if (text == "delete") {
                    callbacks.onKeyPress.invoke("delete", false)
                } else {
                    callbacks.onCommitText.invoke(text)
                }
                return unit
            }
            else -> {
                val text = value as String
                function?.invoke()
                if (text == "delete") {
                    callbacks.onKeyPress.invoke("delete", false)
                } else {
                    callbacks.onCommitText.invoke(text)
                }
                return unit
            }
        }
    }
}
