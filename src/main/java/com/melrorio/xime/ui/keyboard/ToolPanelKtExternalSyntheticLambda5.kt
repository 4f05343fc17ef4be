/*
 * Acts as one callback for a UiNode. With classId 0, a Boolean argument of true stores the node's
 * key in state and false clears it to null. With any other classId, the argument is an EditText
 * that receives the node's value, and state is read as a Boolean editing flag.
 */
package com.melrorio.xime.ui.keyboard

import android.widget.EditText
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.config.UiNode

class ToolPanelKtExternalSyntheticLambda5(
    private val node: UiNode,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        when (classId) {
            0 -> {
                state.value = if (obj as Boolean) node.key else null
            }
            else -> {
                val text = obj as EditText
                // A null value becomes empty and newlines become spaces, so "a\nb" is shown as "a
                // b".
                val value = (node.value ?: "").replace('\n', ' ')
                // Only sync the field while the user is not editing it
                if (!(state.value as Boolean) && text.text.toString() != value) {
                    text.setText(value)
                    // Puts the cursor at the end of the replaced text.
                    text.setSelection(value.length)
                }
            }
        }
    }
}
