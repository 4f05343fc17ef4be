/*
 * Calling it with a composer composes MenuBarKt.ToolIcon_RFCenO8 again for the captured tool, tint
 * and size, using a mask that updateChangedFlags builds from changedFlags with bit 0 set.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class MenuBarKtExternalSyntheticLambda8(
    val tool: MenuTool,
    val tint: Long,
    val size: Float,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(this.changedFlags or 1)
        MenuBarKt.ToolIcon_RFCenO8(this.tool, this.tint, this.size, composer,
            updateChangedFlags)
    }
}
