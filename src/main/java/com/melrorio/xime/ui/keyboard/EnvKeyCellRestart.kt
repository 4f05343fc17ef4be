/*
 * Re-runs one of six fixed key cells for recomposition, using the env, modifier and flags captured
 * at construction. classId 0 to 4 choose DeleteCell, CommaCell, EarthCell, CapsCell and
 * PeriodCell, and any other id falls through to SpaceCell.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Recomposes a fixed-function key cell; [classId] picks the cell kind. */
internal class EnvKeyCellRestart(
  private val flags: Int,
  private val classId: Int,
  private val modifier: Modifier,
  private val env: QwertyRowEnv,
) : Function2<Composer, Int, Unit> {
  /**
   * Every branch passes the stored flags with the lowest bit set through updateChangedFlags,
   * rather than the changed argument it receives.
   */
  override fun invoke(composer: Composer, changed: Int) {
    when (classId) {
      0 -> DeleteCell(
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      1 -> CommaCell(
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      2 -> EarthCell(
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      3 -> CapsCell(
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      4 -> PeriodCell(
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      else -> SpaceCell(
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )
    }
  }
}
