/*
 * Renders a title text for one of two bodies picked by classId, and switches it to a
 * selected-count message while selectionMode is true. In selection mode both bodies format
 * s_yixuan_xiang with selectedCount. Otherwise each shows its fixed title, and both skip their
 * work when shouldExecute reports nothing to do.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.shouldExecute

class UserDictScreenExternalSyntheticLambda21(val selectedCount: Int, val classId: Int, val selectionMode: Boolean) :
    Function2<Any?, Any?, Unit> {
  /**
   * classId 0 gives the s_yonghuciku title; every other value, including negative ones, gives
   * s_xuexishuju.
   */
  override fun invoke(p0: Any?, p1: Any?): Unit =
      when (classId) {
        0 -> userDictTitle((p0 as Composer), (p1 as Int))
        else -> learningDataTitle((p0 as Composer), (p1 as Int))
      }

  private fun userDictTitle(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      TextKt.Text_Nvy7gAk(
        if (selectionMode) { UStringsKt.tr(arrayOf<Any>(selectedCount), R.string.s_yixuan_xiang) } else { UStringsKt.tr(arrayOf<Any>(), R.string.s_yonghuciku) },
        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142
      )
    } else {
      gapComposer.skipToGroupEnd()
    }
  }

  private fun learningDataTitle(composer: Composer, changed: Int) {
    val gapComposer = composer as GapComposer
    if (gapComposer.shouldExecute(changed and 1, changed and 3 != 2)) {
      TextKt.Text_Nvy7gAk(
        if (selectionMode) { UStringsKt.tr(arrayOf<Any>(selectedCount), R.string.s_yixuan_xiang) } else { UStringsKt.tr(arrayOf<Any>(), R.string.s_xuexishuju) },
        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142
      )
    } else {
      gapComposer.skipToGroupEnd()
    }
  }
}
