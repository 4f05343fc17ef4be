/*
 * Forwards a no-argument click to one KeyboardCallbacks member chosen by classId. Ids 3 to 7 send
 * fixed editing action strings, and id 8 turns voice mode off.
 */
package com.melrorio.xime.ui.keyboard

class KeyboardViewLambda7(
    @JvmField val onCallbacks: KeyboardCallbacks,
    // Selects which keyboard callback this instance runs.
    @JvmField val classId: Int,
) : Function0<Unit> {

    override fun invoke() {
        // Any id outside 0 to 8 closes the tool panel, the same as id 1.
        when (classId) {
            0 -> onCallbacks.onFloatingKeyboardDragEnd.invoke()
            1 -> onCallbacks.onToolPanelClose.invoke()
            2 -> onCallbacks.onSettings.invoke()
            3 -> onCallbacks.onToolbarEditingAction.invoke("select_all")
            4 -> onCallbacks.onToolbarEditingAction.invoke("copy")
            5 -> onCallbacks.onToolbarEditingAction.invoke("paste")
            6 -> onCallbacks.onToolbarEditingAction.invoke("home")
            7 -> onCallbacks.onToolbarEditingAction.invoke("end")
            8 -> onCallbacks.onVoiceModeChange.invoke(false)
            else -> onCallbacks.onToolPanelClose.invoke()
        }
    }
}
