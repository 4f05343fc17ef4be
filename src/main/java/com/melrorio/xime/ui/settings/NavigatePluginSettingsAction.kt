/*
 * Adapts a navigation callback into a no-argument function that passes the extension's id when
 * invoked; every classId value makes that same call.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.plugin.core.model.PluginInfo

class NavigatePluginSettingsAction(val onNavigateToPluginSettings: (String) -> Unit, val extension: PluginInfo, val classId: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                onNavigateToPluginSettings(extension.id)
            }

            else -> {
                onNavigateToPluginSettings(extension.id)
            }
        }
    }

}
