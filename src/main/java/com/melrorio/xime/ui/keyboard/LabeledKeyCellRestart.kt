/*
 * Re-runs a labelled key cell for recomposition with the captured label, env and modifier. The
 * stored flags are passed with the lowest bit set through updateChangedFlags. classId 0 renders
 * FunctionKeyCell.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.melrorio.xime.ui.keyboard.panel.QwertyRowEnv

/** Recomposes a labelled key cell; [classId] picks the cell kind. */
internal class LabeledKeyCellRestart(
  private val label: String,
  private val env: QwertyRowEnv,
  private val modifier: Modifier,
  private val flags: Int,
  private val classId: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    when (classId) {
      0 -> FunctionKeyCell(
        label,
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      // Id 1 and every other id render the same PanelKeyCell.
      1 -> PanelKeyCell(
        label,
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )

      else -> PanelKeyCell(
        label,
        env,
        modifier,
        composer,
        updateChangedFlags(flags or 1)
      )
    }
  }
}
