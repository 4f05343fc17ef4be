/*
 * Replays a call to T9SpaceKey_UwwPDu8 with the stored label, pressed and composing state, click,
 * symbol, swipe and long-press callbacks, colors, layout settings and hint. It serves as the
 * (Composer, Int) function Compose runs when that key's scope recomposes.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.melrorio.xime.service.ImeKeyboardCallbacksKtExternalSyntheticLambda2

class T9KeyboardLayoutKtExternalSyntheticLambda35
/* synthetic */ constructor(private val label: String, private val isPressed: Boolean, private val isComposing: Boolean, private val onKeyClick: Function1<String, Unit>, private val onSymbolClick: Function1<String, Unit>, private val onSwipe: ImeKeyboardCallbacksKtExternalSyntheticLambda2, private val keyBackgroundColor: Long, private val keyTextColor: Long, private val modifier: Modifier, private val showKeyBorder: Boolean, private val keySpacing: Float, private val keyCornerRadius: Float, private val onLongPress: Function0<Unit>, private val hint: String, private val changedFlags: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The stored flags get bit value 1 set, so the key is forced to run rather than skip; the
        // changed argument is ignored.
        T9SpaceKey_UwwPDu8(this.label, this.isPressed, this.isComposing, this.onKeyClick, this.onSymbolClick, this.onSwipe, this.keyBackgroundColor, this.keyTextColor, this.modifier, this.showKeyBorder, this.keySpacing, this.keyCornerRadius, this.onLongPress, this.hint, composer, updateChangedFlags(this.changedFlags or 1))
    }
}
