package com.melrorio.xime.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Click actions of settings rows that hold a picked document; [classId] 0 clears the pick: it gives
 * back the read grant that DeveloperScreenLambda3 id 1 took for it and empties the state.
 */
class BackupSettingsScreenLambda45(
    private val context: Context,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        val picked = state.value as String? ?: return
        runCatching {
            context.contentResolver.releasePersistableUriPermission(Uri.parse(picked), Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        state.value = null
    }
}
