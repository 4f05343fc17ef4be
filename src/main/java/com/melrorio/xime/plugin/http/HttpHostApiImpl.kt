package com.melrorio.xime.plugin.http

import android.content.Context
import com.melrorio.xime.plugin.ExtensionManager
import com.melrorio.xime.plugin.core.js.JsScriptRuntime
import com.melrorio.xime.plugin.core.js.http.HttpHostApi
import com.melrorio.xime.plugin.core.js.http.HttpResponse
import com.melrorio.xime.plugin.core.js.http.SseHostApi
import com.melrorio.xime.plugin.core.js.http.SseHostListener
import com.melrorio.xime.plugin.core.js.ws.NetworkPolicy
import com.melrorio.xime.plugin.core.runtime.PluginManager
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import com.melrorio.xime.settings.SettingsPreferences
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** A host call the plugin's policy or the network refused; [code] is what JS sees as `code`. */
class HostCallException(val code: String, message: String) : IOException(message)

/**
 * The HTTP and SSE calls of one plugin. Every URL must pass the plugin's [NetworkPolicy] (its
 * manifest's hosts, and the hosts the user authorized when it allows custom ones); a refusal or a
 * failure is kept as [lastError] and logged under its category.
 */
class HttpHostApiImpl(
    private val context: Context,
    private val pluginId: String,
    private val blobStore: PluginBlobStore,
) : HttpHostApi, SseHostApi, JsScriptRuntime.PolicyChecked {

    @Volatile
    private var lastError: String? = null

    @Volatile
    private var lastErrorCode: String? = null

    private val sessions = ConcurrentHashMap<Int, Call>()

    override fun lastError(): String? = lastError

    override fun lastErrorCode(): String? = lastErrorCode

    override fun policyError(url: String): String? {
        val info = PluginManager.getAllInstallPlugins().firstOrNull { it.id == pluginId }
            ?: return "E_POLICY: plugin not installed: $pluginId"
        return NetworkPolicy(info.declaredHosts, info.allowCustomHosts) {
            ExtensionManager.getConfiguredNetworkHosts(context, pluginId)
        }.check(url)
    }

    override fun request(
        method: String,
        url: String,
        headers: Map<String, String>,
        body: ByteArray?,
        timeoutMillis: Int?,
    ): HttpResponse {
        val request = build(method, url, headers, body?.toRequestBody(headers.contentType()))
        return execute(request, timeoutMillis) { response ->
            HttpResponse(response.code, response.flatHeaders(), response.body.bytes())
        }
    }

    override fun download(method: String, url: String, headers: Map<String, String>, timeoutMillis: Int?): HttpResponse? =
        runCatching {
            execute(build(method, url, headers, null), timeoutMillis) { response ->
                val file = blobStore.createTempFile(pluginId)
                file.outputStream().use { response.body.byteStream().copyTo(it) }
                HttpResponse(response.code, response.flatHeaders(), null, blobStore.register(pluginId, file, owned = true))
            }
        }.getOrNull()

    override fun upload(method: String, url: String, headers: Map<String, String>, blobId: String, timeoutMillis: Int?): HttpResponse? =
        runCatching {
            val file = blobStore.resolve(pluginId, blobId) ?: fail("E_BLOB", "unknown blob: $blobId", ErrorCategory.SCRIPT_ERROR)
            execute(build(method, url, headers, file.asRequestBody(headers.contentType())), timeoutMillis) { response ->
                HttpResponse(response.code, response.flatHeaders(), response.body.bytes())
            }
        }.getOrNull()

    override fun connect(
        url: String,
        headers: Map<String, String>,
        listener: SseHostListener,
        timeoutMillis: Int?,
        method: String,
        body: ByteArray?,
    ): Int {
        val request = try {
            build(method, url, headers + ("Accept" to "text/event-stream"), body?.toRequestBody(headers.contentType()))
        } catch (e: HostCallException) {
            listener.onError(e.message ?: e.code)
            return -1
        }
        val id = nextSession.incrementAndGet()
        val call = client(timeoutMillis, redirectPolicy).newCall(request)
        sessions[id] = call
        thread(name = "sse-$pluginId-$id", isDaemon = true) {
            try {
                call.execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    listener.onDone(readEvents(response, listener))
                }
            } catch (e: HostCallException) {
                listener.onError(e.message ?: e.code)
            } catch (e: IOException) {
                if (!call.isCanceled()) {
                    record("E_NETWORK", e.message ?: e.toString(), ErrorCategory.NETWORK_ERROR)
                    listener.onError(e.message ?: e.toString())
                }
            } finally {
                sessions.remove(id)
            }
        }
        return id
    }

    override fun close(sessionId: Int) {
        sessions.remove(sessionId)?.cancel()
    }

    /** Feeds each event's data (its `data:` lines joined) to [listener]; gives all of it joined. */
    private fun readEvents(response: Response, listener: SseHostListener): String {
        val full = StringBuilder()
        val event = StringBuilder()
        val source = response.body.source()
        fun flush() {
            if (event.isEmpty()) return
            val data = event.toString()
            event.setLength(0)
            full.append(data)
            listener.onData(data)
        }
        while (true) {
            val line = source.readUtf8Line() ?: break
            when {
                line.isEmpty() -> flush()
                line.startsWith("data:") -> {
                    if (event.isNotEmpty()) event.append('\n')
                    event.append(line.substring(5).removePrefix(" "))
                }
            }
        }
        flush()
        return full.toString()
    }

    private fun build(method: String, url: String, headers: Map<String, String>, body: RequestBody?): Request {
        checkPolicy(url)
        val verb = method.uppercase().ifEmpty { "GET" }
        val needsBody = verb == "POST" || verb == "PUT" || verb == "PATCH"
        return Request.Builder()
            .url(url)
            .headers(headers.toHeaders())
            .method(verb, body ?: if (needsBody) ByteArray(0).toRequestBody(null) else null)
            .build()
    }

    private fun checkPolicy(url: String) {
        policyError(url)?.let {
            waitForGrant(url)
            fail("E_POLICY", it, ErrorCategory.NETWORK_POLICY)
        }
    }

    /** A redirect's target passes the policy as the first URL did before the request is sent to it (a network interceptor: the connection to it is already made). */
    private val redirectPolicy = Interceptor { chain -> checkPolicy(chain.request().url.toString()); chain.proceed(chain.request()) }

    /** A refused host of a plugin that may have custom hosts waits for the user's grant. */
    private fun waitForGrant(url: String) {
        val info = PluginManager.getAllInstallPlugins().firstOrNull { it.id == pluginId } ?: return
        val host = NetworkPolicy.extractHttpHost(url) ?: return
        if (info.allowCustomHosts) SettingsPreferences.addPluginPendingHost(context, pluginId, host)
    }

    private fun <T> execute(request: Request, timeoutMillis: Int?, read: (Response) -> T): T =
        try {
            client(timeoutMillis, redirectPolicy).newCall(request).execute().use(read).also { lastError = null; lastErrorCode = null }
        } catch (e: HostCallException) {
            throw e
        } catch (e: IOException) {
            fail("E_NETWORK", e.message ?: e.toString(), ErrorCategory.NETWORK_ERROR)
        }

    private fun fail(code: String, message: String, category: ErrorCategory): Nothing {
        record(code, message, category)
        throw HostCallException(code, message)
    }

    private fun record(code: String, message: String, category: ErrorCategory) {
        lastError = message
        lastErrorCode = code
        PluginErrorLog.logError(pluginId, "网络请求失败", message, null, category)
    }

    private fun Response.flatHeaders(): Map<String, String> =
        headers.names().associateWith { headers.values(it).joinToString(", ") }

    private fun Map<String, String>.contentType() =
        entries.firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }?.value?.toMediaTypeOrNull()

    companion object {
        private const val DEFAULT_TIMEOUT_MS = 30_000
        private val nextSession = AtomicInteger()
        private val baseClient by lazy { OkHttpClient() }

        private fun client(timeoutMillis: Int?, policy: Interceptor): OkHttpClient {
            val timeout = (timeoutMillis ?: DEFAULT_TIMEOUT_MS).toLong()
            return baseClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(policy)
                .build()
        }
    }
}
