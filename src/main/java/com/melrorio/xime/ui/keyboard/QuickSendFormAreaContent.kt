/*
 * Renders the quick-send form area as a Compose column that hosts a multiline Android EditText
 * and, when showSecond is true, a Button below it. The field reports focus changes through onFocus
 * and edited text through onTextChanged. The button reports presses through onSecond. The text
 * field takes whatever height the button leaves free.
 */
package com.melrorio.xime.ui.keyboard

import android.widget.Button
import android.widget.EditText
import android.text.Editable
import android.text.TextWatcher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.ximegboard.R
import io.ktor.util.TextKt
import kotlin.text.UStringsKt

internal class QuickSendFormAreaContent(
    private val color: Color,
    private val onFocus: (Boolean) -> Unit,
    private val onTextChanged: ((String) -> Unit)?,
    private val requestFocus: Boolean,
    private val hint: String,
    private val showSecond: Boolean,
    private val onSecond: (Boolean) -> Unit,
    private val secondLabel: String,
) {
    /**
     * The operator lets callers emit the views by calling the instance itself from inside
     * composition.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The factory runs once, when the view is created. The update block runs after it and
            // again on recomposition, so the hint parameter replaces the resource hint set in the
            // factory.
            AndroidView(
                factory = { ctx ->
                    EditText(ctx).apply {
                        setBackgroundColor(android.graphics.Color.TRANSPARENT)
                        setTextColor(color.toArgb())
                        // The hint uses the text color at 40% alpha.
                        setHintTextColor(color.copy(alpha = 0.4f).toArgb())
                        setHint(UStringsKt.tr(arrayOf<Any>(), R.string.s_shurukuaijiefasongneirong))
                        textSize = 16f
                        setSingleLine(false)
                        gravity = android.view.Gravity.TOP or android.view.Gravity.START
                        setPadding(12, 8, 12, 8)
                        setImeActionLabel(
                            UStringsKt.tr(arrayOf<Any>(), R.string.s_queding),
                            android.view.inputmethod.EditorInfo.IME_ACTION_DONE
                        )
                        // The flag keeps Enter inserting new lines in this multiline field, while
                        // DONE remains the declared action.
                        imeOptions = android.view.inputmethod.EditorInfo.IME_FLAG_NO_ENTER_ACTION or
                                android.view.inputmethod.EditorInfo.IME_ACTION_DONE
                        setOnFocusChangeListener { _, hasFocus -> onFocus(hasFocus) }
                        // A click also reports true, which covers taps on a field that already has
                        // focus, where the focus listener would not fire.
                        setOnClickListener { onFocus(true) }
                        // Shared reference to the active quick-send input field
                        TextKt.editText = this
                        // The watcher is registered only when a listener is supplied.
                        onTextChanged?.let { listener ->
                            addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int,
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int,
                                ) {
                                }

                                override fun afterTextChanged(s: Editable?) {
                                    // Sends the full text after each edit, and an empty string
                                    // when the Editable is null.
                                    listener(s?.toString() ?: "")
                                }
                            })
                        }
                        if (requestFocus) {
                            // Posting defers the request until the view's queued work runs, after
                            // the field is attached.
                            post { requestFocus() }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                update = { view -> view.hint = hint }
            )

            // The button is in composition only while showSecond is true.
            if (showSecond) {
                AndroidView(
                    factory = { ctx ->
                        Button(ctx).apply {
                            // Keeps the label's casing instead of the platform's uppercase button
                            // default.
                            setAllCaps(false)
                            setTextColor(color.toArgb())
                            textSize = 16f
                            setOnClickListener { onSecond(true) }
                            // The update block reapplies secondLabel on recomposition, because the
                            // factory does not run again.
                            setText(secondLabel)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = { button -> button.text = secondLabel }
                )
            }
        }
    }
}
