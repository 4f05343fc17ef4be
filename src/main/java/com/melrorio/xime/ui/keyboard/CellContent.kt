/*
 * Returns a composable that draws ShiftCell when extra is 0 or 1 and PanelBackCell for any other
 * value.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun CellContent(env: QwertyRowEnv, modifier: Modifier, label: String, extra: Int): @Composable () -> Unit = {
    when (extra) {
        0, 1 -> ShiftCell(env, modifier, label)
        else -> PanelBackCell(env, modifier, label)
    }
}
