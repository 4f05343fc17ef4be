package com.melrorio.xime.ui.settings

import com.melrorio.xime.viewmodel.PluginMarketViewModel

/** The plugin store's callback its detail's retry button calls: it reads the store's plugins again. */
class MarketHubScreenLambda84(private val model: PluginMarketViewModel, @Suppress("unused") private val classId: Int) : () -> Unit {
    override fun invoke() {
        model.load()
    }
}
