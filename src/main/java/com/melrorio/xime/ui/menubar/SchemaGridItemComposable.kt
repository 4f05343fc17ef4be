/*
 * Composable lambda that holds one schema grid item's arguments and, when the composer calls it,
 * passes them with its composer to SchemaGridItem_N1_SxJ8, together with recomputed change flags
 * and the captured mask.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.settings.SchemaInfo
import okhttp3.Handshake

class SchemaGridItemComposable(private val info: SchemaInfo, private val selected: Boolean, private val contentColor: Long, private val accent: Long, private val disabledColor: Long, private val selectedColor: Long, private val onClick: () -> Unit, private val modifier: Modifier, private val enabled: Boolean, private val changedFlags: Int, private val mask: Int) : (Composer?, Int) -> Unit {
    override fun invoke(
        p1: Composer?,
        p2: Int
    ) {
        // Sets the lowest bit of the captured changedFlags before passing them through
        // Updater.updateChangedFlags.
        val updateChangedFlags: Int = Updater.updateChangedFlags(changedFlags or 1)
        Handshake.Companion.SchemaGridItem_N1_SxJ8(info, selected, contentColor, accent, disabledColor, selectedColor, onClick, modifier, enabled, p1, updateChangedFlags, mask)
    }
}
