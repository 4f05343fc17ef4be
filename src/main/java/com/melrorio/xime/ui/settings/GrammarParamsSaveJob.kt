/*
 * Holds two coroutine steps for the settings screens. One writes a grammar profile and then leaves
 * the screen. The other deletes a remote backup and refreshes the stored list.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.melrorio.xime.plugin.core.api.BackupPlugin
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.settings.GrammarProfile
import com.ximegboard.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveGrammarProfile(
    context: Context,
    isActive: Boolean,
    onBack: () -> Unit,
    language: String,
    profile: GrammarProfile,
    saving: MutableState<Boolean>,
) {
    withContext(Dispatchers.IO) {
        ImeKeyRouterSave(context, language, profile, isActive)
    }
    // This runs after the IO write returns, on the caller's dispatcher. If the write throws,
    // saving stays true and neither the toast nor onBack runs.
    saving.value = false
    android.widget.Toast.makeText(
        context,
        if (isActive) R.string.s_bushuwancheng else R.string.s_canshu_yibaocun_qingqiyong,
        android.widget.Toast.LENGTH_SHORT,
    ).show()
    onBack()
}

internal suspend fun deleteBackupEntry(
    plugin: BackupPlugin,
    entry: RemoteBackupEntry,
    snackbarHostState: SnackbarHostState,
    saving: MutableState<Boolean>,
    state: MutableState<List<RemoteBackupEntry>?>,
) {
    val deleted = plugin.deleteBackup(entry.id)
    // Only a successful delete fetches a fresh listing, leaving out names that start with
    // rime-sync-. A failed delete, or a null listing, passes null on.
    val updated = if (deleted) {
        plugin.listBackups()?.filterNot { it.name.startsWith("rime-sync-") }
    } else {
        null
    }
    withContext(Dispatchers.Main) {
        handleDeleteResult(deleted, updated, snackbarHostState, saving, state)
    }
}
