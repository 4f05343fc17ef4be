/*
 * Adapts one-argument calls to KeyboardCallbacks. The type code fixed at construction picks the
 * callback that receives the value, and the value is cast to that callback's parameter type.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.plugin.core.api.PluginResultItem

/**
 * Argument-forwarding routine that delegates to the host-provided
 * [KeyboardCallbacks] contract; [type] selects the callback.
 */
class CallbackDispatch(
    private val callbacks: KeyboardCallbacks,
    private val type: Int,
) : kotlin.jvm.functions.Function1<Any?, Unit> {

    /**
     * If the value is null, or its type does not match the cast for the chosen code, the cast
     * throws before any callback runs.
     */
    override fun invoke(value: Any?) {
        // Codes 1 and 5 reach the same callback, and so do 3 and 11. Any code outside 0 to 13
        // commits the value as text, just as code 0 does.
        when (type) {
            0 -> callbacks.onCommitText(value as String)
            1 -> callbacks.onToolPanelAction(value as String)
            2 -> {
                val key = value as String
                // For code 2, "delete" and "enter" are sent as key presses with false as the flag.
                // Any other key goes to the toolbar editing action.
                when (key) {
                    "delete" -> callbacks.onKeyPress("delete", false)
                    "enter" -> callbacks.onKeyPress("enter", false)
                    else -> callbacks.onToolbarEditingAction(key)
                }
            }
            3 -> callbacks.onKeyPressDown(value as String)
            4 -> callbacks.onDeleteText(value as Int)
            5 -> callbacks.onToolPanelAction(value as String)
            6 -> callbacks.onToolPanelItemClick(value as PluginResultItem)
            7 -> callbacks.onQuickSendFormFocusChange(value as Boolean)
            // Code 8 passes on only the entry's globalIndex, not the entry itself.
            8 -> callbacks.onGlobalCandidateSelect((value as CandidateEntry).globalIndex)
            9 -> callbacks.onAssociationSelect(value as Int)
            10 -> callbacks.onQuickSendCodeFocusChange(value as Boolean)
            11 -> callbacks.onKeyPressDown(value as String)
            12 -> callbacks.onToolPanelFocusChange(value as Boolean)
            13 -> @Suppress("UNCHECKED_CAST") callbacks.onUpdateToolbarButtons(
                value as List<com.melrorio.xime.settings.ToolbarButtonItem>)
            else -> callbacks.onCommitText(value as String)
        }
    }
}
