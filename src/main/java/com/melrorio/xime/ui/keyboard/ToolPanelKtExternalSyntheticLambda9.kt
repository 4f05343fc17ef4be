/*
 * Builds and styles the EditText used as the tool panel's main input from two colors, an initial
 * focus wish and a focus callback. It attaches a watcher that marks user edits, a focus listener
 * that forwards to onFocusChange, and a click listener. The new view is stored in
 * `Handshake$Companion`.main, which each call overwrites. When focus is requested, extra work is
 * posted to run after this factory returns.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.ximegboard.R
import kotlin.text.tr
import okhttp3.`Handshake$Companion`

class ToolPanelKtExternalSyntheticLambda9(
    private val background: Color,
    private val textColor: Color,
    private val focus: Boolean,
    private val onFocusChange: (Boolean) -> Unit,
) : Function1<Context, EditText> {

    override fun invoke(context: Context): EditText {
        val density = context.resources.displayMetrics.density
        val text = EditText(context)
        val cornerDensity = context.resources.displayMetrics.density
        val drawable = GradientDrawable()
        drawable.setColor(background.toArgb())
        // The corner radius is 24 dp scaled by density, so a density of 2.0 gives 48 px.
        drawable.cornerRadius = 24.0f * cornerDensity
        text.background = drawable
        text.setTextColor(textColor.toArgb())
        // The hint uses the text color at 40% opacity.
        text.setHintTextColor(textColor.copy(alpha = 0.4f).toArgb())
        text.hint = tr(arrayOf(), R.string.s_shurushangxiawenhuozhiling)
        text.textSize = 14.0f
        text.setSingleLine(true)
        text.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        // Horizontal padding is 16 dp, so a density of 3.0 gives 48 px. Vertical padding stays at
        // 0 so the gravity centers the text.
        val padding = (16.0f * density).toInt()
        text.setPadding(padding, 0, padding, 0)
        text.setImeActionLabel(tr(arrayOf(), R.string.s_shengcheng), EditorInfo.IME_ACTION_DONE)
        // IME_FLAG_NO_ENTER_ACTION keeps the Done action from being shown in place of the
        // keyboard's Enter key.
        text.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION or EditorInfo.IME_ACTION_DONE
        text.addTextChangedListener(ToolPanelKtToolPanelMainInputDoAfterTextChanged())
        text.onFocusChangeListener = ToolPanelKtExternalSyntheticLambda0(3, onFocusChange)
        val focus = this.focus
        text.setOnClickListener(ToolPanelKtExternalSyntheticLambda23(focus, text))
        `Handshake$Companion`.main = text
        if (focus) {
            // Posting places this task on the view's message queue instead of running it during
            // creation.
            text.post(ToolPanelKtExternalSyntheticLambda24(text, 0))
        }
        return text
    }
}
