/*
 * Renders one of the four market tabs chosen by classId: 0 layouts, 1 models, 2 plugins, and any
 * other value schemes, passing along the onInstallItem callback.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class MarketHubScreenLambda133(
    changed: Int,
    @JvmField val classId: Int,
    @JvmField val onInstallItem: (Any?) -> Unit
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val unit = Unit
        // The first argument must be a Composer; the second is never read, and each tab gets
        // change flags from Updater.updateChangedFlags(1) instead.
        val composer = o as Composer
        when (classId) {
            0 -> {
                LayoutsMarketTab(onInstallItem, composer, Updater.updateChangedFlags(1))
                return unit
            }
            1 -> {
                ModelsMarketTab(onInstallItem, composer, Updater.updateChangedFlags(1))
                return unit
            }
            2 -> {
                PluginsMarketTab(onInstallItem, composer, Updater.updateChangedFlags(1))
                return unit
            }
            else -> {
                SchemesMarketTab(onInstallItem, composer, Updater.updateChangedFlags(1))
                return unit
            }
        }
    }
}
