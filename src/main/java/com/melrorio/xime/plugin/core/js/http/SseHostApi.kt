/*
 * Opens server-sent event sessions that feed a listener; connect returns the Int session id that
 * close takes.
 */
package com.melrorio.xime.plugin.core.js.http

interface SseHostApi {
    fun connect(
        url: String,
        headers: Map<String, String> = emptyMap(),
        listener: SseHostListener,
        timeoutMillis: Int? = null,
        method: String = "GET",
        body: ByteArray? = null,
    ): Int

    fun close(sessionId: Int)
    fun lastError(): String?
}
