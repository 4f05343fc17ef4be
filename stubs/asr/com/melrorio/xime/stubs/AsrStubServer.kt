// Stand-in for the vendors' speech recognition servers. It serves, on 127.0.0.1 only, the three
// entry protocols the presets speak: the DashScope duplex WebSocket (run-task, PCM frames,
// finish-task), OpenAI-style multipart /audio/transcriptions (also at MiniMax's
// /v1/speech_to_text) and OpenAI-style /chat/completions with input_audio. Every request must
// carry the key it was made with (Authorization: Bearer or api-key). The transcript is read from
// the audio received with ToneCodec; there is no canned text. It stops itself after its lifetime.
package com.melrorio.xime.stubs

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.InetAddress
import java.util.Base64
import java.util.Timer
import kotlin.concurrent.schedule
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

class AsrStubServer(private val apiKey: String, private val lifetimeMillis: Long = 60_000) : Closeable {

    private val server = MockWebServer()
    private val timer = Timer("asr-stub-lifetime", true)

    /** Base URL of the HTTP entries, as a preset's Base URL: http://127.0.0.1:port/v1 */
    val httpBaseUrl: String get() = "http://127.0.0.1:${server.port}/v1"

    /** Base URL of the DashScope WebSocket entry. */
    val webSocketUrl: String get() = "ws://127.0.0.1:${server.port}/api-ws/v1/inference/"

    fun start(): AsrStubServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        timer.schedule(lifetimeMillis) { close() }
        return this
    }

    override fun close() {
        timer.cancel()
        server.close()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.url.encodedPath
        val known = path.trimEnd('/') in setOf("/api-ws/v1/inference", "/v1/audio/transcriptions", "/v1/speech_to_text", "/v1/chat/completions")
        if (!known) return json(404, JSONObject().put("error", JSONObject().put("message", "no entry at $path")))
        val bearer = request.headers["Authorization"]?.removePrefix("Bearer ")
        if (bearer != apiKey && request.headers["api-key"] != apiKey) {
            return json(401, JSONObject().put("error", JSONObject().put("message", "invalid api key")))
        }
        return when (path.trimEnd('/')) {
            "/api-ws/v1/inference" -> MockResponse.Builder().webSocketUpgrade(DuplexSession()).build()
            "/v1/chat/completions" -> {
                val text = ToneCodec.decode(wavToPcm(chatAudio(request)))
                val message = JSONObject().put("role", "assistant").put("content", text)
                json(200, JSONObject().put("choices", JSONArray().put(JSONObject().put("index", 0).put("message", message))))
            }
            else -> json(200, JSONObject().put("text", ToneCodec.decode(wavToPcm(multipartFile(request)))))
        }
    }

    private fun json(code: Int, body: JSONObject): MockResponse =
        MockResponse.Builder().code(code).setHeader("Content-Type", "application/json").body(body.toString()).build()

    /** The bytes of the form part named "file". */
    private fun multipartFile(request: RecordedRequest): ByteArray {
        val boundary = request.headers["Content-Type"].orEmpty().substringAfter("boundary=", "").trim('"')
        val body = String(request.body?.toByteArray() ?: ByteArray(0), Charsets.ISO_8859_1)
        for (part in body.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue
            return part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return ByteArray(0)
    }

    /** The WAV of the first input_audio part of the chat messages. */
    private fun chatAudio(request: RecordedRequest): ByteArray {
        val messages = JSONObject(request.body?.utf8() ?: "{}").optJSONArray("messages") ?: return ByteArray(0)
        for (m in 0 until messages.length()) {
            val content = messages.optJSONObject(m)?.optJSONArray("content") ?: continue
            for (c in 0 until content.length()) {
                val data = content.optJSONObject(c)?.optJSONObject("input_audio")?.optString("data") ?: continue
                return Base64.getDecoder().decode(data.substringAfter("base64,"))
            }
        }
        return ByteArray(0)
    }

    /** The samples of the WAV's data chunk. */
    private fun wavToPcm(wav: ByteArray): ByteArray {
        var offset = 12
        while (offset + 8 <= wav.size) {
            val size = (wav[offset + 4].toInt() and 0xff) or ((wav[offset + 5].toInt() and 0xff) shl 8) or
                ((wav[offset + 6].toInt() and 0xff) shl 16) or ((wav[offset + 7].toInt() and 0xff) shl 24)
            if (String(wav, offset, 4, Charsets.US_ASCII) == "data") return wav.copyOfRange(offset + 8, minOf(wav.size, offset + 8 + size))
            offset += 8 + size
        }
        return ByteArray(0)
    }

    /** One duplex task: partial sentences while frames arrive, the final one on finish-task. */
    private class DuplexSession : WebSocketListener() {
        private val audio = ByteArrayOutputStream()
        private var taskId = ""
        private var heard = ""

        override fun onOpen(webSocket: WebSocket, response: Response) = Unit

        override fun onMessage(webSocket: WebSocket, text: String) {
            val header = JSONObject(text).optJSONObject("header") ?: return
            taskId = header.optString("task_id")
            when (header.optString("action")) {
                "run-task" -> webSocket.send(event("task-started").toString())
                "finish-task" -> {
                    webSocket.send(sentence(ToneCodec.decode(audio.toByteArray()), end = true))
                    webSocket.send(event("task-finished").toString())
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            audio.write(bytes.toByteArray())
            val text = ToneCodec.decode(audio.toByteArray(), complete = false)
            if (text.isNotEmpty() && text != heard) {
                heard = text
                webSocket.send(sentence(text, end = false))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        private fun event(name: String) = JSONObject()
            .put("header", JSONObject().put("event", name).put("task_id", taskId))
            .put("payload", JSONObject())

        private fun sentence(text: String, end: Boolean): String = event("result-generated").apply {
            val sentence = JSONObject().put("text", text).put("sentence_end", end)
            put("payload", JSONObject().put("output", JSONObject().put("sentence", sentence)))
        }.toString()
    }
}
