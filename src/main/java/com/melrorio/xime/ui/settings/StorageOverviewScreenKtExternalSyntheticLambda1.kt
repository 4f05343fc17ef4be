/*
 * Writes the clipboard_sync_engine preference, builtin for variant 0 and plugin for any other
 * variant, using apply so the disk write happens in the background.
 */
package com.melrorio.xime.ui.settings

// Selects the clipboard sync engine.
class StorageOverviewScreenKtExternalSyntheticLambda1(
    val model: ObjectStorageOverviewViewModel,
    val variant: Int,
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> model.prefs.edit().putString("clipboard_sync_engine", "builtin").apply()
            else -> model.prefs.edit().putString("clipboard_sync_engine", "plugin").apply()
        }
    }
}
