/*
 * Wraps the view model's plugin refresh as a no-argument callback; the call made is the same for
 * every classId.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.viewmodel.PluginsSettingsViewModel

class RefreshPluginsAction(val viewModel: PluginsSettingsViewModel, val classId: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                viewModel.refreshPlugins()
            }

            else -> {
                viewModel.refreshPlugins()
            }
        }
    }

}
