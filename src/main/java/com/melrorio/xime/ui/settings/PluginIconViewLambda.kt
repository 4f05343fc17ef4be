/*
 * Replays a PluginIconView call from stored icon, category, modifier and flags, with the active
 * argument always true; it sets bit 0 of changedFlags before updateChangedFlags and ignores
 * invoke's own changed value.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.PluginCategory

class PluginIconViewLambda(val icon: PluginIcon, val category: PluginCategory, val modifier: Modifier, val changedFlags: Int, val defaultFlags: Int, val classId: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (this.classId) {
            0 -> {
                // Both classId branches make an identical call, so classId does not change the
                // result.
                PluginIconView(
                    icon,
                    category,
                    modifier,
                    true,
                    composer, Updater.updateChangedFlags(changedFlags or 1), defaultFlags
                )
            }

            else -> {
                PluginIconView(
                    icon,
                    category,
                    modifier,
                    true,
                    composer, Updater.updateChangedFlags(changedFlags or 1), defaultFlags
                )
            }
        }
    }

}
