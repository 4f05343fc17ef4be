/*
 * Watches the input's text and sets the shared `Handshake$Companion`.userEdited flag after each
 * change, unless `Handshake$Companion`.applyingProgrammatically is set. This class only ever sets
 * the flag to true.
 */
package com.melrorio.xime.ui.keyboard

import android.text.Editable
import android.text.TextWatcher
import okhttp3.`Handshake$Companion`

class ToolPanelKtToolPanelMainInputDoAfterTextChanged : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // Changes made by the program itself do not count as user edits
        if (!`Handshake$Companion`.applyingProgrammatically) {
            `Handshake$Companion`.userEdited = true
        }
    }

    /**
     * Only the state after a change matters, so the before and during hooks do nothing.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
}
