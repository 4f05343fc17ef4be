/*
 * Calls the composable ToolbarStrip with the eleven values captured at creation, in their original
 * order, plus the composer passed to invoke. This lets that composable be run again with the same
 * inputs.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class MenuBarKtExternalSyntheticLambda31(
    val flag: Boolean,
    val firstItems: ArrayList<*>,
    val secondItems: ArrayList<*>,
    val items: List<*>,
    val onItem: Function1<*, *>,
    val firstValue: Long,
    val secondValue: Long,
    val firstAction: Function0<*>,
    val secondAction: Function0<*>,
    val thirdAction: Function0<*>,
    val onResult: Function1<*, *>,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(1)
        // The arguments follow the order of the constructor parameters, so ToolbarStrip's
        // parameter list must match that order.
        ToolbarStrip(
            flag,
            firstItems,
            secondItems,
            items,
            onItem,
            firstValue,
            secondValue,
            firstAction,
            secondAction,
            thirdAction,
            onResult,
            composer,
            updatedFlags
        )
    }
}
