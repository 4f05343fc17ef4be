package com.melrorio.xime.objectstorage

import android.content.SharedPreferences
import android.util.Base64
import com.melrorio.xime.i18n.I18n
import java.io.File
import java.security.SecureRandom
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The object storage settings in the app's preferences (keys os_*). The secret key is kept only
 * encrypted (os_sk_enc), under an AES key in a file beside the preferences that backups leave out,
 * so a restored backup from another device carries no usable secret.
 */
class ObjectStorageConfigStore(private val prefs: SharedPreferences) {

    fun load(): ObjectStorageConfig {
        val protocol = runCatching { StorageProtocol.valueOf(prefs.getString("os_protocol", null) ?: "") }
            .getOrDefault(StorageProtocol.COS)
        return ObjectStorageConfig(
            protocol,
            prefs.getString("os_endpoint", "") ?: "",
            prefs.getString("os_bucket", "") ?: "",
            prefs.getString("os_ak", "") ?: "",
            prefs.getString("os_sk_enc", null)?.let { decrypt(it) } ?: "",
            prefs.getBoolean("os_private", true),
            deviceId(),
        )
    }

    fun save(config: ObjectStorageConfig): `ObjectStorageConfigStore$SaveResult` {
        val encrypted = if (config.secretKey.isEmpty()) "" else
            runCatching { encrypt(config.secretKey) }.getOrNull()
                ?: return `ObjectStorageConfigStore$SaveResult$EncryptionFailure`.INSTANCE
        val saved = prefs.edit()
            .putString("os_protocol", config.protocol.name)
            .putString("os_endpoint", config.endpoint.trim())
            .putString("os_bucket", config.bucket.trim())
            .putString("os_ak", config.accessKeyId.trim())
            .putString("os_sk_enc", encrypted)
            .putBoolean("os_private", config.privateAuth)
            .remove("os_sk")
            .commit()
        return if (saved) `ObjectStorageConfigStore$SaveResult$Success`.INSTANCE
        else `ObjectStorageConfigStore$SaveResult$PersistenceFailure`.INSTANCE
    }

    /** A random id made once per install; backups are named by it. */
    private fun deviceId(): String = prefs.getString("os_device_id", null) ?: UUID.randomUUID().toString()
        .substring(0, 8).also { prefs.edit().putString("os_device_id", it).apply() }

    private fun encrypt(plain: String): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key(), "AES"), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    /** A secret that can't be decrypted here (another device's key) reads as empty. */
    private fun decrypt(encoded: String): String? = runCatching {
        val data = Base64.decode(encoded, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key(), "AES"), GCMParameterSpec(128, data, 0, 12))
        String(cipher.doFinal(data, 12, data.size - 12))
    }.getOrNull()

    private fun key(): ByteArray = synchronized(ObjectStorageConfigStore::class.java) {
        val file = File(I18n.context.noBackupFilesDir, "os_secret.key")
        if (file.length() == 32L) return file.readBytes()
        ByteArray(32).also { SecureRandom().nextBytes(it); file.parentFile?.mkdirs(); file.writeBytes(it) }
    }
}
