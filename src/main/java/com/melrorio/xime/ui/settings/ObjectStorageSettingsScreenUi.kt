package com.melrorio.xime.ui.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.ximegboard.R
import kotlin.text.tr

/** [config] as it is stored: fields trimmed, the endpoint without a trailing slash. */
internal fun normalized(config: ObjectStorageConfig): ObjectStorageConfig = config.copy(
    endpoint = config.endpoint.trim().trimEnd('/'),
    bucket = config.bucket.trim(),
    accessKeyId = config.accessKeyId.trim(),
    secretKey = config.secretKey.trim(),
)

/** Why [config] can't be used (no endpoint, no bucket for S3, a missing key), or null. */
internal fun validationError(config: ObjectStorageConfig): String? =
    if (config.isConfigured) null else tr(R.string.config_storage_incomplete)

/**
 * The object storage settings: the service's protocol, endpoint and bucket, private (signed with
 * the keys) or public access; the connection test writes, reads and deletes a small file and names
 * the step that failed; saving stores the settings and goes back. Closing with unsaved changes
 * asks to discard them. [onNavigateToRecords] opens the backups kept there.
 */
@Composable
fun ObjectStorageSettingsContent(onNavigateBack: () -> Unit, onNavigateToRecords: (() -> Unit)? = null) {
    val context = LocalContext.current
    val model = viewModel { ObjectStorageSettingsScreenLambda4(context, 0).invoke(null) as ObjectStorageSettingsViewModel }
    val showDiscardDialog = remember { mutableStateOf(false) }
    val protocolMenu = remember { mutableStateOf(false) }
    val secretShown = remember { mutableStateOf(false) }
    BackHandler { ObjectStorageSettingsScreenLambda6(0, showDiscardDialog, model, onNavigateBack)() }
    Scaffold(topBar = { ObjectStorageSettingsScreenLambda8(1, showDiscardDialog, model, onNavigateBack)() }) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState())) {
            ObjectStorageSettingsScreenLambda19(model.draft, model, protocolMenu, 0)(this)
            ObjectStorageSettingsScreenLambda19(model.draft, model, secretShown, 1)(this)
            if (onNavigateToRecords != null) {
                OutlinedButton(onClick = onNavigateToRecords, Modifier.padding(horizontal = 16.dp)) {
                    Text(tr(R.string.backup_ui_1))
                }
            }
            model.message?.let {
                Text(
                    it,
                    Modifier.padding(16.dp),
                    color = if (model.messageIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
    if (showDiscardDialog.value) {
        AlertDialog(
            onDismissRequest = { showDiscardDialog.value = false },
            title = { Text(tr(R.string.config_leave_title)) },
            confirmButton = { ObjectStorageSettingsScreenLambda8(0, showDiscardDialog, model, onNavigateBack)() },
            dismissButton = { ObjectStorageSettingsScreenLambda8(3, showDiscardDialog, model, onNavigateBack)() },
        )
    }
}
