/*
 * Captures every argument of T9KeyboardSwipeOverlay_l6YVrXM, from bubble colors and bottom padding
 * switches through key styling, callbacks, controller and key padding to the content composable.
 * It re-invokes that overlay with them as a (Composer, Int) function when its scope is recomposed.
 * The overlay takes its changed flags in three Int words, stored here as changed, changed1 and
 * changed2.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.viewmodel.KeyboardUiState

class T9KeyboardLayoutKtExternalSyntheticLambda2
/* synthetic */ constructor(private val modifier: Modifier, private val bubbleColor: Long, private val bubbleCornerRadius: Float, private val bubbleTextColor: Long, private val extraBottomPadding: Boolean, private val compactBottomPadding: Boolean, private val onKeyClick: Function1<String, Unit>, private val callbacks: KeyboardCallbacks, private val uiState: KeyboardUiState, private val inputController: T9InputController, private val keyBackgroundColor: Long, private val functionKeyBackgroundColor: Long, private val keyTextColor: Long, private val functionKeyTextColor: Long, private val showKeyBorder: Boolean, private val keySpacing: Float, private val keyCornerRadius: Float, private val onSymbolClick: Function1<String, Unit>, private val onDismiss: Function0<Unit>, private val backgroundColor: Long, private val pressedState: State<Boolean>, private val keyPaddingHorizontal: Dp?, private val keyPaddingVertical: Dp?, private val content: Function2<Composer, Int, Unit>, private val changed: Int, private val changed1: Int, private val changed2: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Only the first word gets bit value 1 set to force the overlay to run. changed1 and
        // changed2 pass through updateChangedFlags without that bit, and the changedFlags argument
        // of invoke is not used.
        T9KeyboardSwipeOverlay_l6YVrXM(this.modifier, this.bubbleColor, this.bubbleCornerRadius, this.bubbleTextColor, this.extraBottomPadding, this.compactBottomPadding, this.onKeyClick, this.callbacks, this.uiState, this.inputController, this.keyBackgroundColor, this.functionKeyBackgroundColor, this.keyTextColor, this.functionKeyTextColor, this.showKeyBorder, this.keySpacing, this.keyCornerRadius, this.onSymbolClick, this.onDismiss, this.backgroundColor, this.pressedState, this.keyPaddingHorizontal, this.keyPaddingVertical, this.content, composer, updateChangedFlags(this.changed or 1), updateChangedFlags(this.changed1), updateChangedFlags(this.changed2))
    }
}
