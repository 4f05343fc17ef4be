/*
 * Forwards a no-argument callback to the view model: ids 0 and 2 call clearConflict, and id 1 and
 * every other id call loadSchemes.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.viewmodel.SchemaMarketViewModel

/** Shared view-model callback; [classId] selects the action. */
class MarketHubScreenLambda16(
    private val model: SchemaMarketViewModel,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> model.clearConflict() ;
            1 -> model.loadSchemes() ;
            2 -> model.clearConflict() ;

            else -> model.loadSchemes() ;
        }
    }
}
