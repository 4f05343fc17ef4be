/*
 * Holds the arguments of a circular action so that calling it with a composer composes
 * MenuBarKt.CircleAction_J90Ylzc again with the same icon, colours, label, sizes and click
 * callback.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.vector.ImageVector

public class MenuBarKtExternalSyntheticLambda7(
    val icon: ImageVector,
    val containerColor: Long,
    val contentColor: Long,
    val label: String,
    val size: Float,
    val iconSize: Float,
    val onClick: Function0<Unit?>,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The captured changedFlags, with bit 0 forced on, go through updateChangedFlags to form
        // the mask passed on.
        val updateChangedFlags = Updater.updateChangedFlags(this.changedFlags or 1)
        MenuBarKt.CircleAction_J90Ylzc(
            this.icon,
            this.containerColor,
            this.contentColor,
            this.label,
            this.size,
            this.iconSize,
            this.onClick,
            composer,
            updateChangedFlags
        )
    }
}
