package com.melrorio.xime.objectstorage

/**
 * Where backups and the clipboard sync go. [privateAuth] signs each request with the key pair;
 * without it requests go out unsigned to a public bucket. [deviceId] names this device's backups.
 */
data class ObjectStorageConfig(
    val protocol: StorageProtocol,
    val endpoint: String,
    val bucket: String,
    val accessKeyId: String,
    val secretKey: String,
    val privateAuth: Boolean,
    val deviceId: String = "",
) {
    /**
     * The endpoint's host (and port), without scheme, path or trailing slash, in lower case as the
     * request's Host header carries it (the signatures sign this value).
     */
    val host: String
        get() = endpoint.trim().substringAfter("://").substringBefore('/').trim().lowercase()

    /** An endpoint, a bucket for S3, and for private access both keys. */
    @get:JvmName("isConfiguredValue")
    val isConfigured: Boolean
        get() = host.isNotBlank() &&
            (protocol != StorageProtocol.S3 || bucket.isNotBlank()) &&
            (!privateAuth || (accessKeyId.isNotBlank() && secretKey.isNotBlank()))

    fun isConfigured(): Boolean = isConfigured
}
