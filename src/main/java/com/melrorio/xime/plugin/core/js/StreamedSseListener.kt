/*
 * Forwards each SSE host event to the runtime as a named plugin callback.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.js.http.SseHostListener

/**
 * 把 SSE 事件转发为插件回调，第一个参数是当前会话 id：
 *   `sse.onData(streamId, text)`
 *   `sse.onDone(streamId, fullText)`
 *   `sse.onError(streamId, message)`
 */
internal class StreamedSseListener(
    private val sessionHolder: Array<Int>,
    private val runtime: JsScriptRuntime,
) : SseHostListener {

    /**
     * The id is read from sessionHolder[0] on every event rather than captured once, so a value
     * stored in the holder later is seen by later callbacks.
     */
    private val sid: Int get() = sessionHolder[0]

    override fun onData(text: String) {
        runtime.dispatchCallback("sse.onData", listOf(sid, text))
    }

    override fun onDone(fullText: String) {
        runtime.dispatchCallback("sse.onDone", listOf(sid, fullText))
    }

    override fun onError(message: String) {
        runtime.dispatchCallback("sse.onError", listOf(sid, message))
    }
}
