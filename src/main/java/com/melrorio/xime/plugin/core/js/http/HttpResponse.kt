package com.melrorio.xime.plugin.core.js.http

/**
 * What a host HTTP call answered: [body] is the response's bytes, or null when it went to a blob
 * ([blobId], a download).
 */
class HttpResponse(
    val status: Int,
    val headers: Map<String, String>,
    val body: ByteArray?,
    val blobId: String? = null,
) {
    val ok: Boolean get() = status in 200..299

    val text: String get() = body?.toString(Charsets.UTF_8) ?: ""
}

/** Receives a server-sent-event stream: each event's data, then the whole text or an error. */
interface SseHostListener {
    fun onData(text: String)

    fun onDone(fullText: String)

    fun onError(message: String)
}
