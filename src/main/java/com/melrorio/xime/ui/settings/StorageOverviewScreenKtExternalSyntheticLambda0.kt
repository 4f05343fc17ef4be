/*
 * Handles a toggle of the auto sync switch. Turning it on while the storage config is not
 * configured calls onConfigure and changes nothing; otherwise the choice is saved through the view
 * model or written straight into its prefs.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.runtime.State

// Handles the auto sync switch; asks for configuration first when it is missing.
class StorageOverviewScreenKtExternalSyntheticLambda0(
    val onConfigure: () -> Unit,
    val model: ObjectStorageOverviewViewModel,
    val state: State<*>,
    val variant: Int,
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        when (variant) {
            0 -> {
                // Switching off never asks for configuration. This check reads the captured state,
                // while the branch below reads model.state.
                if (enabled && (state.value as StorageOverviewState).builtin &&
                    !(state.value as StorageOverviewState).config.isConfigured()
                ) {
                    onConfigure()
                } else if ((model.state.value as StorageOverviewState).builtin) {
                    model.setAutoSync(enabled)
                } else {
                    // Plugin engine: writes the engine and the enabled flag together in one edit,
                    // without calling setAutoSync.
                    model.prefs.edit().putString("clipboard_sync_engine", "plugin")
                        .putBoolean("clipboard_sync_enabled", enabled).apply()
                }
            }
            else -> {
                // Unlike variant 0, there is no builtin check here; every accepted change goes to
                // setAutoSync.
                if (enabled && !(state.value as StorageOverviewState).config.isConfigured()) {
                    onConfigure()
                } else {
                    model.setAutoSync(enabled)
                }
            }
        }
    }
}
