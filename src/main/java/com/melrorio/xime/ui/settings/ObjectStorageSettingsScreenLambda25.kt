/*
 * Turns a text field edit into a model.update call, passing a copy of the captured config in which
 * one field, picked by classId, holds the new value.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.objectstorage.ObjectStorageConfig

/** Text field change handlers: 0 = endpoint, 1 = bucket, 2 = access key id, 3 = secret key. */
internal class ObjectStorageSettingsScreenLambda25(
    private val model: ObjectStorageSettingsViewModel,
    private val config: ObjectStorageConfig,
    private val classId: Int
) : (String) -> Unit {

    override operator fun invoke(value: String) {
        // With classId 2 and the typed value AK, the model receives config.copy(accessKeyId = AK);
        // any classId above 2 writes the secret key.
        when (classId) {
            0 -> {
                model.update(config.copy(endpoint = value))
            }
            1 -> {
                model.update(config.copy(bucket = value))
            }
            2 -> {
                model.update(config.copy(accessKeyId = value))
            }
            else -> {
                model.update(config.copy(secretKey = value))
            }
        }
    }
}
