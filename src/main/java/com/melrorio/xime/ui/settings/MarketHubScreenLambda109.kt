/*
 * Re-runs SettingsScreenKt.MarketHubContent with the captured back, detail-click, toggle and
 * refresh callbacks and the selected tab.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class MarketHubScreenLambda109(
    val onNavigateBack: Function0<Unit>,
    val onDetailSchemeClick: Function1<String, Unit>,
    val onDetailLayoutClick: Function1<String, Unit>,
    val onDetailPluginClick: Function1<String, Unit>,
    val onDetailModelClick: Function1<String, Unit>,
    val onInstalledSchemesToggle: Function0<Unit>,
    val onRefresh: Function0<Unit>,
    val selectedTab: Int,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, changed: Int) {
        // Bit 0 is forced on in the stored flags before updating, and defaultFlags passes through
        // untouched; the changed argument is not read.
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        SettingsScreenKt.MarketHubContent(
            onNavigateBack, onDetailSchemeClick, onDetailLayoutClick, onDetailPluginClick,
            onDetailModelClick, onInstalledSchemesToggle, onRefresh, selectedTab,
            composer as Composer, updateChangedFlags, defaultFlags
        )
    }
}
