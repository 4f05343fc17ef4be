/*
 * Holds every argument of T9KeyboardLayout_Qf03gYw together with the caller's changed flags, and
 * exposes them as a (Composer, Int) function so Compose can re-run that call with the same values
 * when the layout's scope needs recomposing. Nothing is computed here; invoke just forwards the
 * stored fields in their declared order.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.viewmodel.KeyboardUiState

class T9KeyboardLayoutKtExternalSyntheticLambda0
/* synthetic */ constructor(private val onKeyClick: (String) -> Unit, private val callbacks: KeyboardCallbacks, private val uiState: KeyboardUiState, private val inputController: T9InputController, private val backgroundColor: Long, private val keyBackgroundColor: Long, private val functionKeyBackgroundColor: Long, private val keyTextColor: Long, private val functionKeyTextColor: Long, private val bubbleColor: Long, private val showKeyBorder: Boolean, private val keySpacing: Float, private val keyCornerRadius: Float, private val keyTextSize: Float, private val keyPaddingHorizontal: Dp?, private val keyPaddingVertical: Dp?, private val modifier: Modifier, private val onSymbolClick: Function1<String, Unit>, private val swipeEnabled: Boolean, private val bubbleTextColor: Long, private val pressedState: State<Boolean>, private val content: Function2<Composer, Int, Unit>, private val changedFlags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed argument is not used. The stored flags are reused with bit value 1
        // set, the same force bit that shouldExecute reads elsewhere in this package, so the
        // re-run layout does not skip itself as unchanged; for example, stored flags 6 become 7.
        T9KeyboardLayout_Qf03gYw(this.onKeyClick, this.callbacks, this.uiState, this.inputController, this.backgroundColor, this.keyBackgroundColor, this.functionKeyBackgroundColor, this.keyTextColor, this.functionKeyTextColor, this.bubbleColor, this.showKeyBorder, this.keySpacing, this.keyCornerRadius, this.keyTextSize, this.keyPaddingHorizontal, this.keyPaddingVertical, this.modifier, this.onSymbolClick, this.swipeEnabled, this.bubbleTextColor, this.pressedState, this.content, composer, updateChangedFlags(this.changedFlags or 1))
    }
}
