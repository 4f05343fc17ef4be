package com.melrorio.xime.ui.settings

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.melrorio.xime.compat.shouldExecute

/**
 * A slot that shows a given text: a top bar's title, a chip's or a menu item's label. [classId]
 * tells the callers' slots apart; every one shows [text] as it is. [marker] only tells this
 * constructor apart from the class's other forms.
 */
class UserDictScreenLambda36(val text: String, val classId: Int, val marker: Byte) : Function2<Any?, Any?, Unit> {
  override fun invoke(p0: Any?, p1: Any?) {
    val gapComposer = p0 as GapComposer
    if (gapComposer.shouldExecute((p1 as Int) and 1, p1 and 3 != 2)) {
      TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142)
    } else {
      gapComposer.skipToGroupEnd()
    }
  }
}

/** The same class under the compiled name its other callers write. */
typealias `UserDictScreenKt$$ExternalSyntheticLambda36` = UserDictScreenLambda36
