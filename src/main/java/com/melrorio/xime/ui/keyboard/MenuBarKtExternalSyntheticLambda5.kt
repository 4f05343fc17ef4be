/*
 * Holds the arguments of one draggable tool card, so that calling it with a composer composes
 * MenuBarKt.DraggableToolCard_RakH_j8 again with the same tool, colours, bounds, modifier and
 * click, remove and drag callbacks.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

public class MenuBarKtExternalSyntheticLambda5(
    val tool: MenuTool,
    val containerColor: Long,
    val contentColor: Long,
    val bounds: Rect,
    val modifier: Modifier,
    val onClick: Function0<Unit?>,
    val onRemove: Function0<Unit?>,
    val onDrag: Function2<Offset, Boolean, Unit?>,
    val changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The captured changedFlags, with bit 0 forced on, go through updateChangedFlags to form
        // the mask passed on.
        val updateChangedFlags = Updater.updateChangedFlags(this.changedFlags or 1)
        MenuBarKt.DraggableToolCard_RakH_j8(
            this.tool,
            this.containerColor,
            this.contentColor,
            this.bounds,
            this.modifier,
            this.onClick,
            this.onRemove,
            this.onDrag,
            composer,
            updateChangedFlags
        )
    }
}
