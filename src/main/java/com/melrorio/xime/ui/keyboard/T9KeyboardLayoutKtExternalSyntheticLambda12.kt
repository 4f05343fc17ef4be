/*
 * Clears all state in the T9 input controller and then reports the clear through onKeyClick;
 * action picks which key string is sent.
 */
package com.melrorio.xime.ui.keyboard

import com.melrorio.xime.rime.T9InputController

class T9KeyboardLayoutKtExternalSyntheticLambda12(controller: T9InputController, onKeyClick: (String) -> Unit, action: Int) : Function0<Unit> {
    private val controller: T9InputController
    private val onKeyClick: (String) -> Unit
    private val action: Int
    override fun invoke() {
        // Action 0 sends "clear_all"; any other value sends "clear_composition", after the same
        // clearAll call.
        when (this.action) {
            0 -> {
                this.controller.clearAll()
                this.onKeyClick("clear_all")
            }
            else -> {
                this.controller.clearAll()
                this.onKeyClick("clear_composition")
            }
        }
    }

    init {
        this.controller = controller
        this.onKeyClick = onKeyClick
        this.action = action
    }
}
