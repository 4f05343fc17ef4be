/*
 * Returns a composable that draws a QwertyRow when extra is 0 and a PanelRow for any other value.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal fun KeyRowContent(keys: List<List<String>>, env: QwertyRowEnv, modifier: Modifier, extra: Int): @Composable () -> Unit = {
    when (extra) {
        0 -> QwertyRow(keys, env, modifier)
        else -> PanelRow(keys, env, modifier)
    }
}
