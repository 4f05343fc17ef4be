/*
 * Loads a plugin's configured flag and config schema into Compose state, running each plugin call
 * on Dispatchers.IO and writing the result on the caller's context.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.config.IPluginConfigurable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PluginConfiguredLoader {

    suspend fun loadConfigured(
        configurable: IPluginConfigurable?,
        configured: MutableState<Boolean?>,
    ) {
        // Stays null when there is no configurable plugin.
        val result = configurable?.let {
            withContext(Dispatchers.IO) {
                it.isConfigured()
            }
        }
        // The write happens after withContext returns, so it runs on the caller's dispatcher, not
        // IO.
        configured.value = result
    }

    suspend fun loadSchemaState(
        configurable: IPluginConfigurable?,
        state: MutableState<PluginSchemaState>,
    ) {
        if (configurable != null) {
            val result = withContext(Dispatchers.IO) {
                PluginSchemaState(schema = configurable.getConfigSchema())
            }
            state.value = result
            // Returning here keeps the default assignment below from overwriting the loaded
            // schema.
            return
        }
        // Without a configurable plugin the default state is shown.
        state.value = PluginSchemaState()
    }
}
