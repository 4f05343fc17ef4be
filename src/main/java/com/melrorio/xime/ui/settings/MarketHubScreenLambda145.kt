/*
 * Draws the update badge for one market tab by reading a count from the shared
 * MarketUpdateChecker.Summary state and handing it, with a fixed label lambda, to TabUpdateBadge.
 * classId picks the count: 0 scheme updates, 1 model updates, 2 plugin updates, and any other
 * value layout updates. This order differs from the tab mapping in MarketHubScreenLambda133, where
 * 0 is layouts.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State

import com.melrorio.xime.settings.MarketUpdateChecker
import com.melrorio.xime.compat.shouldExecute

class MarketHubScreenLambda145(
    @JvmField val summary: State<*>,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        val composer = o as Composer
        val changed = o1 as Int
        when (classId) {
            0 -> {
                // Every branch uses the same skip check: the low two bits and bit 0 of changed go
                // to shouldExecute, and when it declines, skipToGroupEnd keeps the badge from the
                // previous composition.
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(skipBit, shouldRun)) {
                    // Reading summary.value inside composition subscribes this badge to the state,
                    // so a new summary recomposes it; a value that is not a Summary fails the cast
                    // with ClassCastException.
                    TabUpdateBadge((summary.value as MarketUpdateChecker.Summary).schemeUpdates,
                            `ComposableSingletons$AboutScreenKt`.`lambda$1974699152`, gapComposer, 48)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(skipBit, shouldRun)) {
                    TabUpdateBadge((summary.value as MarketUpdateChecker.Summary).modelUpdates,
                            `ComposableSingletons$AboutScreenKt`.`_lambda$_22493319`, gapComposer, 48)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(skipBit, shouldRun)) {
                    TabUpdateBadge((summary.value as MarketUpdateChecker.Summary).pluginUpdates,
                            `ComposableSingletons$AboutScreenKt`.`_lambda$_1140673832`, gapComposer, 48)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val shouldRun = (changed and 3) != 2
                val skipBit = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(skipBit, shouldRun)) {
                    // Any classId outside 0 to 2 lands here and shows layout updates.
                    TabUpdateBadge((summary.value as MarketUpdateChecker.Summary).layoutUpdates,
                            `ComposableSingletons$AboutScreenKt`.`lambda$2036112951`, gapComposer, 48)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
