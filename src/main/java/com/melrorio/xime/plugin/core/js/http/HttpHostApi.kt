package com.melrorio.xime.plugin.core.js.http

/**
 * Host-side HTTP boundary for JavaScript plugins.
 */
interface HttpHostApi {
    fun lastError(): String?
    fun lastErrorCode(): String? = null
    fun request(
        method: String,
        url: String,
        headers: Map<String, String> = emptyMap(),
        body: ByteArray? = null,
        timeoutMillis: Int? = null,
    ): HttpResponse
    /**
     * Default returns null, so hosts may leave download and upload unimplemented.
     */
    fun download(
        method: String,
        url: String,
        headers: Map<String, String> = emptyMap(),
        timeoutMillis: Int? = null,
    ): HttpResponse? = null
    fun upload(
        method: String,
        url: String,
        headers: Map<String, String> = emptyMap(),
        blobId: String,
        timeoutMillis: Int? = null,
    ): HttpResponse? = null

    /** A request with no body, its URL first (as the fetch host function passes it). */
    fun request(url: String, method: String, headers: Map<String, String>, timeoutMillis: Int?): HttpResponse =
        request(method, url, headers, null, timeoutMillis)
}
