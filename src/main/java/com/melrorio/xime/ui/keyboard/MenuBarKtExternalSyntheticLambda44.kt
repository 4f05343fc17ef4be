/*
 * Holds the arguments of the toolbar edit body so that calling it with a composer composes
 * MenuBarKt.ToolbarEditBody_pAZo6Ak again with them.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.geometry.Rect

class MenuBarKtExternalSyntheticLambda44(
    val allTools: ArrayList<Any?>,
    val selectedIds: Set<String?>,
    val containerColor: Long,
    val contentColor: Long,
    val toolbarTools: List<MenuTool?>,
    val onOrderChange: Function1<List<String?>?, Unit?>,
    val bounds: Rect,
    val onDone: Function0<Unit?>,
    flags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The arguments go out in constructor order, with the composer and the mask from
     * updateChangedFlags(1) last.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val updateChangedFlags = Updater.updateChangedFlags(1)
        MenuBarKt.ToolbarEditBody_pAZo6Ak(
            this.allTools,
            this.selectedIds,
            this.containerColor,
            this.contentColor,
            this.toolbarTools,
            this.onOrderChange,
            this.bounds,
            this.onDone,
            composer,
            updateChangedFlags
        )
    }
}
