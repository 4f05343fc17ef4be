/*
 * Produces the click handlers for the market tab row: classId 0, 1 and 2 store that index in
 * selectedTab, and any other id stores 3. Writing this snapshot state makes composables that read
 * it recompose.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.ParcelableSnapshotMutableIntState

class MarketHubScreenLambda144(
    @JvmField val selectedTab: ParcelableSnapshotMutableIntState,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                selectedTab.intValue = 0
                return unit
            }
            1 -> {
                selectedTab.intValue = 1
                return unit
            }
            2 -> {
                selectedTab.intValue = 2
                return unit
            }
            else -> {
                selectedTab.intValue = 3
                return unit
            }
        }
    }
}
