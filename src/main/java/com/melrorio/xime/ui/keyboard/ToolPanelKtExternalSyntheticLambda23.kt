package com.melrorio.xime.ui.keyboard

import android.view.View
import android.widget.EditText

/** The minified name of the runnable that focuses the tool panel's main input once it is attached. */
typealias ToolPanelKtExternalSyntheticLambda24 = ToolPanelLambda24

/**
 * A click on the tool panel's main input [text]: the field takes the focus (and with it the
 * keyboard's keys) unless it was made focused ([focus]) and still holds the focus.
 */
class ToolPanelKtExternalSyntheticLambda23(
    private val focus: Boolean,
    private val text: EditText,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!focus || !text.hasFocus()) text.requestFocus()
    }
}
