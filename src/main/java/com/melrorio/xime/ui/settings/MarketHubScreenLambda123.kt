/*
 * Refreshes the model list by calling refreshModels on the held view model; both classId branches
 * do the same thing, so the id has no effect on behavior.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.viewmodel.ModelManagementViewModel

class MarketHubScreenLambda123(
    @JvmField val model: ModelManagementViewModel,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                model.refreshModels()
                return unit
            }
            else -> {
                model.refreshModels()
                return unit
            }
        }
    }
}
