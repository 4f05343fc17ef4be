/*
 * Streams one recording's PCM audio to the DashScope recognition service over a WebSocket and
 * relays recognized text to callbacks. On open the listener sends a run-task request, and audio
 * waits in prebuffer until the server's task-started event sets audioReady and flushes it. A stop
 * requested before then is held in stopPending and sent as finish-task right after that flush.
 * Partial and final text reach callbacks only while not cancelled; failure, finish and close all
 * clear audioReady.
 */
package com.melrorio.xime.speech

import android.util.Log
import java.util.UUID
import kotlin.collections.ArrayDeque
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import org.lanroren.ObjPtr
import com.melrorio.xime.speech.codec.AsrProtocolCodec
import okio.ByteString.Companion.toByteString
import org.json.JSONObject

/**
 * 单次录音的一次识别会话。
 */
class DashScopeAsrSession(apiKey: String, url: String, private val model: String, client: OkHttpClient, @JvmField val callbacks: ObjPtr){
        /**
         * Sends one binary frame; a null socket, a false return or any thrown error all count as
         * failure and only log a warning, never reaching callbacks.
         */
        fun sendFrame(pcm: ByteArray) {
            val ok = try {
                socket?.send(pcm.toByteString()) == true
            } catch (_: Throwable) {
                false
            }
            if (!ok) {
                Log.w("DashScopeAsrSession", "音频帧发送失败（连接可能已断开）")
            }
        }

        /**
         * Frames queued before task-started; drained in order while holding the session lock.
         */
        @JvmField val prebuffer = ArrayDeque<ByteArray>()

        /**
         * Random UUID with hyphens stripped (32 hex characters); every run-task and finish-task
         * message carries it so the server ties them to one task.
         */
        @JvmField val taskId = UUID.randomUUID().toString().replace("-", "")

        @Volatile @JvmField var socket: RealWebSocket? = null

        /** 服务端发出 `task-started` 之后才能开始发音频。 */
        @Volatile @JvmField var audioReady = false

        /**
         * When set, onFailure stays silent, so a failure after an intentional close raises no
         * error.
         */
        @Volatile @JvmField var closed = false

        /**
         * Set when stop arrives before task-started; finish-task is deferred until the buffered
         * audio has gone out.
         */
        @Volatile @JvmField var stopPending = false

        @JvmField val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // 连接成功 → 立即发 run-task；server 收到才返回 task-started，
                // 本地音频先在 prebuffer 等。
                webSocket.send(AsrProtocolCodec.runTaskJson(model, taskId))
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                when (val evt = text.parseDashScopeEvent()) {
                    is AsrProtocolCodec.DashScopeEvent.Started -> {
                        audioReady = true
                        // 把期间缓存的音频一次性送上去
                        synchronized(this@DashScopeAsrSession) {
                            // Flushing happens before the deferred finish-task below, so the
                            // server gets all buffered audio ahead of the finish request.
                            while (prebuffer.isNotEmpty()) sendFrame(prebuffer.removeFirst())
                        }
                        // 若此前已请求停止，补发 finish-task
                        if (stopPending) {
                            stopPending = false
                            // Built inline with the same header shape as run-task: action, task_id
                            // and duplex streaming, plus an empty input payload.
                            webSocket.send(
                                JSONObject().apply {
                                    put("header", JSONObject().apply {
                                        put("action", "finish-task")
                                        put("task_id", taskId)
                                        put("streaming", "duplex")
                                    })
                                    put("payload", JSONObject().put("input", JSONObject()))
                                }.toString()
                            )
                        }
                    }
                    is AsrProtocolCodec.DashScopeEvent.Partial -> {
                        // Text that arrives after cancellation is dropped; failures below are
                        // reported regardless.
                        if (!callbacks.cancelled) callbacks.onPartial?.invoke(evt.text)
                    }
                    is AsrProtocolCodec.DashScopeEvent.Final -> {
                        if (!callbacks.cancelled) callbacks.onResult?.invoke(evt.text)
                    }
                    is AsrProtocolCodec.DashScopeEvent.Finished -> {
                        // 服务端确认结束，关闭连接
                        audioReady = false
                        // Normal closure code 1000 once the server confirms the task ended; errors
                        // while closing are ignored.
                        try { webSocket.close(1000, "finished") } catch (_: Throwable) {}
                    }
                    is AsrProtocolCodec.DashScopeEvent.Failed -> {
                        callbacks.onError("识别失败 [${evt.code}]：${evt.message}")
                    }
                    AsrProtocolCodec.DashScopeEvent.Unknown -> {}
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                audioReady = false
                if (closed) return
                // Appends the HTTP status when a handshake response exists, e.g. "... (HTTP 401)";
                // otherwise the message is used alone.
                val httpInfo = response?.let { " (HTTP ${it.code})" }.orEmpty()
                callbacks.onError((t.message ?: "连接中断") + httpInfo)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                audioReady = false
            }
        }
    }
