/*
 * Wraps a no-argument callback in a two-argument composable lambda, with classId choosing what is
 * composed around it. Branches 0 and else pass the callback to a screen-content composable with
 * fixed changed flags and ignore p2. Branch 1 checks shouldExecute and uses the callback as the
 * onClick of a TextButton whose content comes from AboutScreenKt.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.melrorio.xime.compat.shouldExecute

class UserDictScreenLambda7 : Function2<Any?, Any?, Any?> {
  private val classId: Int

  private val function: Function0<Unit>

  /**
   * The one-argument form fixes classId at 1, the TextButton branch.
   */
  constructor(function: Function0<Unit>) {
    this.classId = 1
    this.function = function
  }

  /**
   * The first parameter is not stored; only classId and function are kept.
   */
  constructor(ignored: Int, classId: Int, function: Function0<Unit>) {
    this.classId = classId
    this.function = function
  }

  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
    0 -> {
      val composer = p1 as Composer
      // p2 is ignored; UserDictContent always gets updateChangedFlags(1), whatever flags the
      // caller passed.
      UserDictScreenKt.UserDictContent(function, composer, Updater.updateChangedFlags(1))
    }

    1 -> {
      val composer = p1 as GapComposer
      val changed = p2 as Int
      if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
        val content: ComposableLambdaImpl = AboutScreenKt.`lambda$694288093`
        // function becomes the button's click handler, and AboutScreenKt.lambda$694288093 fills
        // its content slot.
        CardKt.TextButton(function, null, false, null, null, null, content, composer, 805306368, 510)
      } else {
        composer.skipToGroupEnd()
      }
    }

    else -> {
      // Any classId other than 0 or 1 composes SettingsScreenKt.UserLearningDataContent, with the
      // same fixed flags as branch 0.
      val composer = p1 as Composer
      SettingsScreenKt.UserLearningDataContent(function, composer, Updater.updateChangedFlags(1))
    }
  }
}
