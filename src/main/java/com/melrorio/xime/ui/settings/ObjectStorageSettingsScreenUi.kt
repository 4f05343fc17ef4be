package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melrorio.xime.objectstorage.ObjectStorageClient
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.ObjectStorageConfigStore
import com.melrorio.xime.objectstorage.StorageProtocol
import com.melrorio.xime.settings.SettingsPreferences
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
 * the step that failed; saving stores the settings and goes back. [onNavigateToRecords] opens the
 * backups kept there.
 */
@Composable
fun ObjectStorageSettingsContent(onNavigateBack: () -> Unit, onNavigateToRecords: (() -> Unit)? = null) {
    val context = LocalContext.current
    val model = viewModel {
        val store = ObjectStorageConfigStore(SettingsPreferences.getPrefsPublic(context))
        ObjectStorageSettingsViewModel(store.load(), { store.save(it) }, { ObjectStorageClient.test(it) })
    }
    val draft = model.draft
    Scaffold(topBar = { BackTopBar(tr(R.string.object_storage_title), onNavigateBack) }) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            SettingsSection(tr(R.string.storage_sync_provider)) {
                for (protocol in StorageProtocol.entries) {
                    SettingsRadioItem(protocol.name, "", draft.protocol == protocol) {
                        model.update(draft.copy(protocol = protocol))
                    }
                }
            }
            val endpointHint = when (draft.protocol) {
                StorageProtocol.COS -> R.string.config_cos_hint
                StorageProtocol.OSS -> R.string.config_oss_hint
                StorageProtocol.S3 -> R.string.config_s3_hint
            }
            ConfigField(tr(R.string.storage_bucket_url), draft.endpoint, tr(endpointHint)) {
                model.update(draft.copy(endpoint = it))
            }
            if (draft.protocol == StorageProtocol.S3) {
                ConfigField(tr(R.string.os_bucket), draft.bucket, tr(R.string.storage_bucket_hint)) {
                    model.update(draft.copy(bucket = it))
                }
            }
            SettingsSection(tr(R.string.os_sync_mode)) {
                SettingsRadioItem(tr(R.string.os_private), tr(R.string.os_private_hint), draft.privateAuth) {
                    model.update(draft.copy(privateAuth = true))
                }
                SettingsRadioItem(tr(R.string.os_public), tr(R.string.os_public_hint), !draft.privateAuth) {
                    model.update(draft.copy(privateAuth = false))
                }
            }
            if (draft.privateAuth) {
                ConfigField(tr(R.string.os_ak), draft.accessKeyId, null) { model.update(draft.copy(accessKeyId = it)) }
                ConfigField(tr(R.string.os_sk), draft.secretKey, tr(R.string.config_secret_hint), secret = true) {
                    model.update(draft.copy(secretKey = it))
                }
            }
            Text(tr(R.string.config_test_hint), style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = { model.testConnection() }, enabled = !model.busy) {
                    Text(tr(if (model.testing) R.string.config_testing else R.string.config_test))
                }
                Button(onClick = { model.save(onNavigateBack) }, enabled = !model.busy) {
                    Text(tr(if (model.saving) R.string.config_saving else R.string.config_save_back))
                }
            }
            if (onNavigateToRecords != null) {
                OutlinedButton(onClick = onNavigateToRecords) { Text(tr(R.string.backup_ui_1)) }
            }
            model.message?.let {
                Text(it, color = if (model.messageIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/** One text field of the settings; a [secret] one shows its value masked. */
@Composable
private fun ConfigField(label: String, value: String, hint: String?, secret: Boolean = false, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        supportingText = hint?.let { { Text(it) } },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
