/*
 * Reacts to focus changes according to classId. Ids 1 and 2 pass the focus flag straight to the
 * callback. Id 0 and any other id treat the view as an EditText: on gaining focus they store the
 * field in Handshake.Companion.editText and report true, and on losing focus they post deferred
 * handling.
 */
package com.melrorio.xime.ui.keyboard

import android.view.View
import android.widget.EditText
import androidx.activity.`ComponentActivity$$ExternalSyntheticLambda10`
import okhttp3.Handshake

public class ToolPanelKtExternalSyntheticLambda0(
    public val classId: Int,
    public val callback: (Boolean) -> Unit,
) : View.OnFocusChangeListener {
    override fun onFocusChange(
        view: View,
        hasFocus: Boolean,
    ) {
        when (classId) {
            0 -> {
                // This cast throws ClassCastException if the listener is attached to a view that
                // is not an EditText.
                val text = view as EditText
                if (hasFocus) {
                    Handshake.Companion.editText = text
                    callback(true)
                } else {
                    // Posting to the view's queue delays the loss-of-focus handling until after
                    // the current focus change finishes.
                    text.post(`ComponentActivity$$ExternalSyntheticLambda10`(10, text, callback))
                }
            }
            1 -> {
                callback(hasFocus)
            }
            2 -> {
                callback(hasFocus)
            }
            else -> {
                val text = view as EditText
                if (hasFocus) {
                    Handshake.Companion.editText = text
                    callback(true)
                } else {
                    text.post(`ComponentActivity$$ExternalSyntheticLambda10`(10, text, callback))
                }
            }
        }
    }
}
