package com.melrorio.xime.speech

import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Checks a preset's entry with the given key before it is used: a DashScope entry opens the
 * WebSocket and waits for task-started; the HTTP entries post a tenth of a second of silence.
 * Blocking; call it off the main thread.
 */
object AsrConnectionTester {

    private const val PROBE_TIMEOUT_SECONDS = 15L

    fun probe(preset: AsrPreset, apiKey: String, baseUrl: String): `AsrConnectionTester$ProbeResult` {
        if (apiKey.isBlank() && preset.requiresKey) return `AsrConnectionTester$ProbeResult$NoKey`.INSTANCE
        val url = preset.endpoint(baseUrl)
        if (baseUrl.isBlank() && preset.baseUrl.isBlank()) return `AsrConnectionTester$ProbeResult$Failed`("未填写请求地址")
        val client = OkHttpClient.Builder()
            .connectTimeout(PROBE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(PROBE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
        val protocol = `AnimationEndReason$EnumUnboxingLocalUtility`.ordinal(preset.protocol)
        return when (`AsrConnectionTester$WhenMappings`.`$EnumSwitchMapping$0`[protocol]) {
            1 -> probeDashScope(client, preset, apiKey, url)
            else -> probeHttp(client, preset, apiKey, url)
        }
    }

    private fun probeDashScope(
        client: OkHttpClient,
        preset: AsrPreset,
        apiKey: String,
        url: String,
    ): `AsrConnectionTester$ProbeResult` {
        val outcome = AtomicReference<Any>(`AsrConnectionTester$ProbeResult$Failed`("连接超时"))
        val latch = CountDownLatch(1)
        val taskId = UUID.randomUUID().toString().replace("-", "")
        val request = try {
            Request.Builder()
                .url(url)
                .header("Authorization", "Bearer $apiKey")
                .header("X-DashScope-DataInspection", "enable")
                .build()
        } catch (e: IllegalArgumentException) {
            return `AsrConnectionTester$ProbeResult$Failed`(e.message ?: "请求地址无效")
        }
        val socket = client.newWebSocket(request, `AsrConnectionTester$probeDashScope$socket$1`(preset, taskId, outcome, latch))
        if (!latch.await(PROBE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) socket.cancel()
        return outcome.get() as `AsrConnectionTester$ProbeResult`
    }

    private fun probeHttp(
        client: OkHttpClient,
        preset: AsrPreset,
        apiKey: String,
        url: String,
    ): `AsrConnectionTester$ProbeResult` {
        val silence = HttpTranscribeClient.pcm16ToWav(ByteArray(3200))
        return try {
            val request = HttpTranscribeClient.buildRequest(preset, url, apiKey, preset.defaultModel, "", silence)
            client.newCall(request).execute().use { response ->
                when {
                    response.isSuccessful -> `AsrConnectionTester$ProbeResult$Ok`.INSTANCE
                    response.code == 401 || response.code == 403 -> `AsrConnectionTester$ProbeResult$Unauthorized`.INSTANCE
                    response.code == 404 -> `AsrConnectionTester$ProbeResult$EndpointNotFound`.INSTANCE
                    else -> `AsrConnectionTester$ProbeResult$Failed`(
                        HttpTranscribeClient.describeHttpError(response.body.string(), response.code)
                    )
                }
            }
        } catch (e: Exception) {
            `AsrConnectionTester$ProbeResult$Failed`(e.message ?: "连接中断")
        }
    }
}
