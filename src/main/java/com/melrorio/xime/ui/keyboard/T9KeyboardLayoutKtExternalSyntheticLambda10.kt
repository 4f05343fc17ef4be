/*
 * Stores the arguments of T9KeyboardContent_0XmowRY, including the toolbar and content composables
 * and the caller's changed flags. It replays that call as a (Composer, Int) function when Compose
 * recomposes its scope.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags

import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.viewmodel.KeyboardUiState

class T9KeyboardLayoutKtExternalSyntheticLambda10
/* synthetic */ constructor(private val onKeyClick: (String) -> Unit, private val callbacks: KeyboardCallbacks, private val uiState: KeyboardUiState, private val inputController: T9InputController, private val keyBackgroundColor: Long, private val functionKeyBackgroundColor: Long, private val keyTextColor: Long, private val functionKeyTextColor: Long, private val showKeyBorder: Boolean, private val keySpacing: Float, private val keyCornerRadius: Float, private val onSymbolClick: (String) -> Unit, private val toolbar: Function2<Composer, Int, Unit>, private val onDismiss: Function0<Unit>, private val swipeEnabled: Boolean, private val pressedState: State<Boolean>, private val content: Function2<Composer, Int, Unit>, private val changedFlags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed value passed to invoke is ignored. The stored flags are sent with bit value
        // 1 set, so the content treats the call as forced and does not skip; for example, stored 4
        // becomes 5.
        T9KeyboardContent_0XmowRY(this.onKeyClick, this.callbacks, this.uiState, this.inputController, this.keyBackgroundColor, this.functionKeyBackgroundColor, this.keyTextColor, this.functionKeyTextColor, this.showKeyBorder, this.keySpacing, this.keyCornerRadius, this.onSymbolClick, this.toolbar, this.onDismiss, this.swipeEnabled, this.pressedState, this.content, composer, updateChangedFlags(this.changedFlags or 1))
    }
}
