/*
 * A Runnable that moves focus to the given EditText when run; both classId branches request focus.
 */
package com.melrorio.xime.ui.keyboard

import android.widget.EditText

class ToolPanelLambda24(
    @JvmField val text: EditText,
    @JvmField val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                text.requestFocus()
            }
            else -> {
                text.requestFocus()
            }
        }
    }
}
