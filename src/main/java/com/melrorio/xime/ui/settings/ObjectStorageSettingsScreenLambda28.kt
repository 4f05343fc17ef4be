/*
 * Draws the label or supporting text of the endpoint and access key fields, with wording chosen
 * from the captured config's protocol or privateAuth.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.objectstorage.StorageProtocol
import com.ximegboard.R
import kotlin.text.tr

/** Labels and supporting texts of the endpoint and access key fields. */
internal class ObjectStorageSettingsScreenLambda28(
    private val config: ObjectStorageConfig,
    private val classId: Int
) {

    @Composable
    operator fun invoke() {
        // Cases 0 and 1 switch only on S3, case 2 only on COS, and any other value on privateAuth,
        // so the same classId gives different text as the config changes.
        when (classId) {
            0 -> {
                val label = if (config.protocol == StorageProtocol.S3) {
                    tr(R.string.storage_s3_endpoint)
                } else {
                    tr(R.string.storage_bucket_url)
                }
                Text(text = label)
            }
            1 -> {
                val placeholder = if (config.protocol == StorageProtocol.S3) {
                    tr(R.string.storage_s3_endpoint_hint)
                } else {
                    tr(R.string.storage_bucket_url_hint)
                }
                Text(text = placeholder)
            }
            2 -> {
                val label = if (config.protocol == StorageProtocol.COS) {
                    "SecretId"
                } else {
                    "AccessKey ID"
                }
                Text(text = label)
            }
            else -> {
                // This is the access key field's supporting text, so that hint follows the private
                // or public choice below it rather than the protocol.
                val hint = if (config.privateAuth) {
                    tr(R.string.config_private_hint)
                } else {
                    tr(R.string.config_public_hint)
                }
                Text(text = hint)
            }
        }
    }
}
