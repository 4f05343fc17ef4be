/*
 * Draws the object storage settings column as one of three pieces chosen by classId: the protocol
 * picker with its hint, the connection form, or the items of the protocol dropdown. Every edit
 * goes through model.update with a copy of the current config, and every input is disabled while
 * model.busy is true. The shared MutableState<Boolean> means different things per piece: it is the
 * dropdown's expanded flag for the picker and its items, and the show-secret flag for the form.
 * The picker builds a second instance with the same state for its menu items, so picking a
 * protocol closes that menu.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.StorageProtocol
import com.ximegboard.R
import kotlin.text.tr

/**
 * Column content of the object storage settings screen:
 * 0 = protocol picker, 1 = connection fields, 2 = protocol dropdown items.
 */
internal class ObjectStorageSettingsScreenLambda19(
    private val config: ObjectStorageConfig,
    private val model: ObjectStorageSettingsViewModel,
    private val state: MutableState<Boolean>,
    private val classId: Int
) {
    /**
     * Takes model before config, the reverse of the primary constructor, and always gives classId
     * 2, the dropdown item list; the picker uses it so the items share the picker's expanded flag.
     */
    constructor(
        model: ObjectStorageSettingsViewModel,
        config: ObjectStorageConfig,
        state: MutableState<Boolean>
    ) : this(config, model, state, 2)

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Any classId other than 0 or 1 draws the dropdown items, so the 2 from the secondary
        // constructor lands in the else branch.
        when (classId) {
            0 -> {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Box {
                        // Remembered with no keys, so the same lambda is kept across
                        // recompositions; it only sets the shared flag, which opens the menu
                        // below.
                        val onExpand = remember { { state.value = true } }
                        // Shows the current protocol name and is disabled while model.busy is
                        // true.
                        OutlinedButton(
                            onClick = onExpand,
                            enabled = !model.busy
                        ) {
                            Text(text = config.protocol.name)
                        }
                        val onDismissRequest = remember { { state.value = false } }
                        // The menu is open exactly while state.value is true; a tap outside clears
                        // it through onDismissRequest.
                        DropdownMenu(
                            expanded = state.value,
                            onDismissRequest = onDismissRequest
                        ) {
                            // Draws one item per protocol through the classId 2 branch; this is
                            // the menu's own column scope, not the outer column.
                            ObjectStorageSettingsScreenLambda19(model, config, state)(this)
                        }
                    }
                    // COS and S3 each get their own hint, and every other protocol shares
                    // config_oss_hint.
                    val hint = when (config.protocol) {
                        StorageProtocol.COS -> tr(R.string.config_cos_hint)
                        StorageProtocol.S3 -> tr(R.string.config_s3_hint)
                        else -> tr(R.string.config_oss_hint)
                    }
                    Text(
                        text = hint,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            1 -> {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    val endpoint = config.endpoint
                    val privateAuth = config.privateAuth
                    val enabled = !model.busy
                    // The Uri keyboard type is used only for the endpoint field.
                    val keyboardOptionEndpoint = KeyboardOptions(
                        keyboardType = KeyboardType.Uri
                    )
                    // Keyed on config because the handler copies the config it was built with. If
                    // it outlived a config change, typing here would write back stale values of
                    // the other fields. For example, after the access key changes from A to B, an
                    // old handler would put A back on the next endpoint keystroke.
                    val onValueChange = remember(model, config) {
                        ObjectStorageSettingsScreenLambda25(model, config, 0)
                    }
                    // Label and supporting text follow the protocol: S3 shows its endpoint
                    // strings, and every other protocol shows the bucket URL strings.
                    OutlinedTextField(
                        value = endpoint,
                        onValueChange = onValueChange,
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        enabled = enabled,
                        label = { ObjectStorageSettingsScreenLambda28(config, 0)() },
                        supportingText = { ObjectStorageSettingsScreenLambda28(config, 1)() },
                        keyboardOptions = keyboardOptionEndpoint,
                        singleLine = true
                    )
                    // Only S3 keeps the bucket apart from the endpoint
                    if (config.protocol == StorageProtocol.S3) {
                        val bucket = config.bucket
                        val enabled2 = !model.busy
                        val onValueChange2 = remember(model, config) {
                            // Handler 1 writes only the bucket field of the copied config.
                            ObjectStorageSettingsScreenLambda25(model, config, 1)
                        }
                        OutlinedTextField(
                            value = bucket,
                            onValueChange = onValueChange2,
                            modifier = Modifier
                                .fillMaxWidth(1f),
                            enabled = enabled2,
                            label = { Text(text = "Bucket") },
                            supportingText = { Text(text = tr(R.string.storage_bucket_hint)) },
                            singleLine = true
                        )
                    }
                    val accessKey = config.accessKeyId
                    val enabled3 = !model.busy
                    val onValueChange3 = remember(model, config) {
                        ObjectStorageSettingsScreenLambda25(model, config, 2)
                    }
                    // The label reads SecretId for COS and AccessKey ID otherwise; the supporting
                    // text follows privateAuth, not the protocol.
                    OutlinedTextField(
                        value = accessKey,
                        onValueChange = onValueChange3,
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        enabled = enabled3,
                        label = { ObjectStorageSettingsScreenLambda28(config, 2)() },
                        supportingText = { ObjectStorageSettingsScreenLambda28(config, 3)() },
                        singleLine = true
                    )
                    val secretKey = config.secretKey
                    val enabled4 = !model.busy
                    // In this branch state is the show-secret flag: false masks the key with dots,
                    // and true shows it as typed.
                    val visualTransformation = if (state.value) {
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    }
                    val keyboardOptions4 = KeyboardOptions(
                        keyboardType = KeyboardType.Password
                    )
                    val onValueChange4 = remember(model, config) {
                        ObjectStorageSettingsScreenLambda25(model, config, 3)
                    }
                    OutlinedTextField(
                        value = secretKey,
                        onValueChange = onValueChange4,
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        enabled = enabled4,
                        label = { Text(text = "SecretKey") },
                        trailingIcon = {
                            // Toggles whether the secret is shown in plain text
                            IconButton(onClick = { state.value = !state.value }) {
                                // The icon shows what a tap would do: VisibilityOff while the
                                // secret is visible, and Visibility while it is masked.
                                Icon(
                                    imageVector = if (state.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                                    contentDescription = null
                                )
                            }
                        },
                        supportingText = { Text(text = tr(R.string.config_secret_hint)) },
                        visualTransformation = visualTransformation,
                        keyboardOptions = keyboardOptions4,
                        singleLine = true
                    )
                    // selectableGroup marks the rows below as one single-choice group for
                    // accessibility services.
                    Column(
                        modifier = Modifier
                            .semantics {
                                selectableGroup()
                            }
                    ) {
                        // Private (true) is listed before public (false), and the rows appear in
                        // this order.
                        val modes = listOf(true, false)

                        for (mode in modes) {
                            // Exactly one row is selected, because privateAuth is a Boolean and
                            // the two modes cover both of its values.
                            val selected = privateAuth == mode
                            val enabled5 = !model.busy
                            // Keyed on mode as well as config, so each row keeps its own handler;
                            // the handler sets privateAuth on a copy of the current config.
                            val onSelect = remember(model, config, mode) {
                                { model.update(config.copy(privateAuth = mode)) }
                            }
                            // The whole row is the click target with radio button semantics, so a
                            // tap on the title or hint also selects the mode.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .selectable(
                                        selected = selected,
                                        enabled = enabled5,
                                        role = Role.RadioButton,
                                        onClick = onSelect
                                    )
                                    .padding(vertical = 12.dp)
                            ) {
                                // onClick is null, so the radio button takes no clicks itself; the
                                // row's selectable modifier handles them.
                                RadioButton(
                                    selected = privateAuth == mode,
                                    onClick = null,
                                    enabled = !model.busy
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Column {
                                    // Title and hint follow the mode: os_private and
                                    // os_private_hint for true, os_public and os_public_hint for
                                    // false.
                                    val titleRes = if (mode) {
                                        R.string.os_private
                                    } else {
                                        R.string.os_public
                                    }
                                    Text(text = tr(titleRes))
                                    val hintRes = if (mode) {
                                        R.string.os_private_hint
                                    } else {
                                        R.string.os_public_hint
                                    }
                                    Text(
                                        text = tr(hintRes),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                        }
                    }
                    Text(
                        text = tr(R.string.config_test_hint),
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Calls model.test; the button label switches to the testing text while
                    // model.testing is true, through ObjectStorageSettingsScreenLambda23 with
                    // classId 1.
                    val onTest = remember(model) { { model.test() } }
                    Button(
                        onClick = onTest,
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        enabled = !model.busy
                    ) {
                        ObjectStorageSettingsScreenLambda23(model, 1)(this)
                    }
                }
            }
            else -> {
                // Adds one item per StorageProtocol entry, in declaration order.
                StorageProtocol.entries.forEach { protocol ->
                    val onClick = remember(model, config, protocol) {
                        {
                            // Updates the model first, then closes the menu by clearing the shared
                            // expanded flag.
                            model.update(config.copy(protocol = protocol))
                            state.value = false
                        }
                    }
                    DropdownMenuItem(
                        text = { Text(text = protocol.name) },
                        onClick = onClick
                    )
                }
            }
        }
    }
}
