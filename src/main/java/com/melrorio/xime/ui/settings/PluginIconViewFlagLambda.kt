/*
 * Captures the arguments of one PluginIconView call and replays them when invoked with a composer,
 * setting bit 0 of the stored changed flags before updateChangedFlags; the changed value passed to
 * invoke is ignored.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.melrorio.xime.plugin.core.api.PluginIcon
import com.melrorio.xime.plugin.core.model.PluginCategory

class PluginIconViewFlagLambda(
    val icon: PluginIcon,
    val category: PluginCategory,
    val modifier: Modifier,
    val isActive: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        PluginIconView(
            icon,
            category,
            modifier,
            isActive,
            composer,
            Updater.updateChangedFlags(changedFlags or 1),
            defaultFlags
        )
    }

}
