package com.melrorio.xime.plugin.core.js

import android.content.ClipData
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.dokar.quickjs.QuickJs
import com.dokar.quickjs.binding.AsyncFunctionBinding
import com.dokar.quickjs.binding.toJsObject
import com.melrorio.xime.plugin.core.api.AsrPluginListener
import com.melrorio.xime.plugin.core.config.PluginConfigStore
import com.melrorio.xime.plugin.core.js.http.BlobStore
import com.melrorio.xime.plugin.core.js.http.HttpHostApi
import com.melrorio.xime.plugin.core.js.http.HttpResponse
import com.melrorio.xime.plugin.core.js.http.SseHostApi
import com.melrorio.xime.plugin.core.security.ErrorCategory
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One plugin's JavaScript: a QuickJS engine on a thread of its own, the host functions the
 * plugin may call (`host.http`, `host.sse`, `host.config`, `host.quickSend`, console...), and calls
 * into the object the entry script leaves in `globalThis.plugin` (paths such as "emoji.query").
 */
class JsScriptRuntime(
    val pluginId: String,
    val pluginDir: File,
    val entryScript: String,
    val httpHostApi: HttpHostApi? = null,
    val sseHostApi: SseHostApi? = null,
    val configStore: PluginConfigStore? = null,
    val quickSendHostApi: QuickSendHostApi? = null,
    val blobStore: BlobStore? = null,
    private val appContext: Context? = null,
) {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "js-$pluginId").apply { isDaemon = true } }
    private val dispatcher = executor.asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val events = Channel<PluginEvent>(Channel.UNLIMITED)

    val engine: QuickJs = runBlocking(dispatcher) { QuickJs.create(dispatcher) }

    /** The plugin's own package files, as `host.resources.list` reads them. */
    val api = PluginResourceApi(pluginDir)

    /** Set once the entry script ran and registered `globalThis.plugin`. */
    var loaded = false

    private var bootstrapped = false
    private val resultSlot = Mutex()

    @Volatile
    private var asrListener: AsrPluginListener? = null

    /** Runs the entry script (once); false when it is missing or registers no plugin object. */
    suspend fun load(): Boolean = withContext(dispatcher) {
        try {
            if (!bootstrapped) {
                defineHostBindings()
                SandboxBootstrapEvaluation(this@JsScriptRuntime, BOOTSTRAP).evaluate()
                bootstrapped = true
                scope.launch { consumeEvents<Any>(events) }
            }
            EntryScriptLoadAction(this@JsScriptRuntime).run()
        } catch (e: Exception) {
            PluginErrorLog.logError(pluginId, "脚本加载失败", e.message ?: e.toString(), e, ErrorCategory.SCRIPT_ERROR)
            false
        }
    }

    /** Calls `plugin.<path>(args...)` and gives back its (awaited) result as Kotlin values. */
    suspend fun call(path: String, vararg args: Any?): Any? = withContext(dispatcher) {
        ensureLoaded()
        try {
            if (!hasMethod(path)) return@withContext null
            // One stash-and-read at a time: the two share the JS result slot.
            val json = resultSlot.withLock { callAsyncResult<Any>(slotExpr(path, jsArgs(args.toList()))) as String }
            jsonToKotlin(Json.parseToJsonElement(json))
        } catch (e: Exception) {
            PluginErrorLog.logError(pluginId, "调用失败: $path", e.message ?: e.toString(), e, ErrorCategory.SCRIPT_ERROR)
            throw e
        }
    }

    /** [call] for callers off coroutines: blocks the calling thread until the result is in. */
    fun callAsync(path: String, vararg args: Any?): Any? = runBlocking { call(path, *args) }

    /** Calls a lifecycle function of the plugin object ("onLoad", "onUnload") when it has one. */
    suspend fun invokeLifecycle(name: String): Any? = withContext(dispatcher) {
        if (!loaded || !hasMethod(name)) return@withContext null
        try {
            resultSlot.withLock { InvokeLifecycleAction(this@JsScriptRuntime, name).run() }
        } catch (e: Exception) {
            PluginErrorLog.logError(pluginId, "生命周期失败: $name", e.message ?: e.toString(), e, ErrorCategory.SCRIPT_ERROR)
            null
        }
    }

    /** Queues [event] for the plugin's `onEvent(name, data)`; events reach it in order. */
    fun postEvent(event: PluginEvent) {
        events.trySend(event)
    }

    /** Calls `plugin.<path>(args...)` later on the engine's thread (host callbacks such as SSE). */
    fun dispatchCallback(path: String, args: List<Any?>) {
        scope.launch {
            try {
                if (loaded && hasMethod(path)) {
                    dispatchCallbackResult<Any>(awaitExpr(slotExpr(path, jsArgs(args))))
                }
            } catch (e: Exception) {
                PluginErrorLog.logError(pluginId, "回调失败: $path", e.message ?: e.toString(), e, ErrorCategory.SCRIPT_ERROR)
            }
        }
    }

    fun setAsrResultCallback(listener: AsrPluginListener?) {
        asrListener = listener
    }

    /** Stops the engine and its thread; the runtime is unusable afterwards. */
    fun close() {
        events.close()
        scope.cancel()
        runCatching { runBlocking(dispatcher) { engine.close() } }
        executor.shutdown()
    }

    private suspend fun ensureLoaded() {
        if (!loaded && !load()) throw IllegalStateException("plugin $pluginId is not loaded")
    }

    private suspend fun hasMethod(path: String): Boolean = hasMethodResult<Any>(path) == true

    /** Hands [event] to the plugin's `onEvent(name, data)`, awaited; a failure is logged, not thrown. */
    internal suspend fun invokeEventCallback(event: PluginEvent) {
        try {
            if (loaded && hasMethod("onEvent")) {
                val expr = awaitExpr(slotExpr("onEvent", jsArgs(listOf(event.name, event.data))))
                EventCallbackEvaluation(this, expr).evaluate()
            }
        } catch (e: Exception) {
            PluginErrorLog.logError(pluginId, "事件处理失败: ${event.name}", e.message ?: e.toString(), e, ErrorCategory.SCRIPT_ERROR)
        }
    }

    private fun defineHostBindings() {
        SYNC_BINDINGS.forEachIndexed { id, name -> engine.defineBinding(name, JsScriptRuntimeExternalSyntheticLambda0(this, id)) }
        engine.defineBinding("__host_http_request", JsScriptRuntimeBuildHttpTable1<Any?>(this) as AsyncFunctionBinding<Any?>)
        engine.defineBinding("__host_http_upload", JsScriptRuntimeBuildHttpTable2<Any?>(this) as AsyncFunctionBinding<Any?>)
        engine.defineBinding("__host_http_fetch", BuildHttpTableBinding<Any>(this) as AsyncFunctionBinding<Any?>)
        engine.defineBinding("__host_http_download", JsScriptRuntimeBuildHttpTable3<Any?>(this) as AsyncFunctionBinding<Any?>)
        engine.defineBinding("__host_gzip", GzipBinding(this) as AsyncFunctionBinding<Any?>)
        engine.defineBinding("__host_gunzip", GunzipBinding(this) as AsyncFunctionBinding<Any?>)
        engine.defineBinding("__host_resource_names", ResourceNamesBinding(this) as AsyncFunctionBinding<Any?>)
    }

    /** Code that runs [invokeExpr] and awaits it, keeping nothing (callbacks, events). */
    private fun awaitExpr(invokeExpr: String): String = "(async () => { await ($invokeExpr); })()"

    /** Code that runs [invokeExpr], awaits it and keeps the outcome for [asyncReadExpr]. */
    fun asyncStashExpr(invokeExpr: String): String =
        "globalThis.__xime_result = undefined; globalThis.__xime_error = undefined; " +
            "(async () => { try { globalThis.__xime_result = await ($invokeExpr); } " +
            "catch (e) { globalThis.__xime_error = (e && e.stack) ? String(e) + '\\n' + e.stack : String(e); } })()"

    /**
     * Code that gives the outcome [asyncStashExpr] kept, throwing what the call threw. The value
     * comes as JSON in plain ASCII (\uXXXX escapes): the engine's JNI string conversion loses
     * characters outside the BMP (emoji) on the way out.
     */
    fun asyncReadExpr(): String =
        "(() => { const e = globalThis.__xime_error; const r = globalThis.__xime_result; " +
            "globalThis.__xime_error = undefined; globalThis.__xime_result = undefined; " +
            "if (e !== undefined) throw new Error(e); " +
            "return JSON.stringify(r === undefined ? null : r, (k, v) => v instanceof Uint8Array ? Array.from(v) : v)" +
            ".replace(/[\\u007f-\\uffff]/g, (c) => '\\\\u' + c.charCodeAt(0).toString(16).padStart(4, '0')); })()"

    /** A call of the plugin object's function at [path] with the JS argument list [args]. */
    fun slotExpr(path: String, args: String): String = "globalThis.plugin.$path($args)"

    /** True in JS when the plugin object has a function at [path]. */
    fun functionGuardExpr(path: String): String =
        "(typeof globalThis.plugin?.${path.split('.').joinToString("?.")} === 'function')"

    /** Argument [i] as text ("" when missing; UTF-8 bytes decoded). */
    fun str(args: Array<Any?>, i: Int): String = when (val v = args.getOrNull(i)) {
        null -> ""
        is UByteArray -> v.asByteArray().decodeToString()
        is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }

    /** Argument [i] as bytes: a Uint8Array, an array of numbers or a string (UTF-8); null when missing. */
    fun bytes(args: Array<Any?>, i: Int): ByteArray? = toBytes(args.getOrNull(i))

    /** A JS headers object as a string map. */
    fun headersFrom(value: Any?): Map<String, String> =
        (value as? Map<*, *>)?.entries
            ?.filter { it.key != null && it.value != null }
            ?.associate { it.key.toString() to it.value.toString() }
            ?: emptyMap()

    /** What an HTTP host function gives JS for [response] (see [buildHttpTableRespond]). */
    fun respond(api: HttpHostApi?, response: HttpResponse?): Any? = buildHttpTableRespond(this, api, response)

    /** [data] gzip-compressed; null when compressing failed. */
    fun gzip(data: ByteArray): UByteArray? = try {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(data) }
        out.toByteArray().asUByteArray()
    } catch (e: IOException) {
        null
    }

    /** [data] gzip-decompressed; null when it is no gzip data. */
    fun gunzip(data: ByteArray): UByteArray? = try {
        GZIPInputStream(data.inputStream()).use { it.readBytes() }.asUByteArray()
    } catch (e: IOException) {
        null
    }

    /** What an async host function gives JS: `{ok: true, value}`, or `{ok: false, code, error}`. */
    fun <T> asyncResult(ok: Boolean, code: String, error: String?, value: T? = null): Any? =
        if (ok) mapOf("ok" to true, "value" to value).toJsObject()
        else mapOf("ok" to false, "code" to code, "error" to error).toJsObject()

    companion object {
        private const val TAG = "JsRuntime"

        /** The sync host functions, by the id [JsScriptRuntimeExternalSyntheticLambda0] dispatches on. */
        private val SYNC_BINDINGS = listOf(
            "__host_log", "__host_config_get", "__host_config_set", "__host_config_keys",
            "__host_quicksend_list", "__host_sse_connect", "__host_sse_close", "__host_http_last_error",
            "__host_network_check", "__host_toast", "__host_clipboard_copy", "__host_report_error",
            "__host_clipboard_read", "__host_blob_release", "__host_asr_partial", "__host_asr_final",
            "__host_asr_error",
        )

        /** The JS side of the host functions, run before the entry script. */
        private val BOOTSTRAP = """
            (function () {
              const g = globalThis;
              const fmt = (a) => a.map((x) => (typeof x === 'string' ? x : JSON.stringify(x))).join(' ');
              // Text given as bytes, recognised speech, a config value, or a text for the host actions goes as its UTF-8
              // when it has characters outside the BMP (emoji), which the engine's string conversion loses.
              const utf8 = (b) => (typeof b === 'string' && /[\ud800-\udfff]/.test(b)
                ? Uint8Array.from(unescape(encodeURIComponent(b)), (c) => c.charCodeAt(0)) : b ?? null);
              g.console = {
                debug: (...a) => __host_log(0, fmt(a)), log: (...a) => __host_log(1, fmt(a)),
                info: (...a) => __host_log(1, fmt(a)), warn: (...a) => __host_log(2, fmt(a)),
                error: (...a) => __host_log(3, fmt(a)),
              };
              g.host = {
                config: { get: (k) => __host_config_get(k), set: (k, v) => __host_config_set(k, utf8(v)), keys: () => __host_config_keys() },
                http: {
                  request: (method, url, opts) => {
                    const o = opts || {};
                    return __host_http_request(method, url, o.headers || {}, utf8(o.body), o.timeoutMs || 0);
                  },
                  upload: (method, url, blobId, opts) => {
                    const o = opts || {};
                    return __host_http_upload(method, url, o.headers || {}, blobId, o.timeoutMs || 0);
                  },
                  fetch: (url, opts) => {
                    const o = opts || {};
                    return __host_http_fetch(url, o.method || 'GET', o.headers || {}, o.timeoutMs || 0);
                  },
                  download: (method, url, opts) => {
                    const o = opts || {};
                    return __host_http_download(method, url, o.headers || {}, o.timeoutMs || 0);
                  },
                  lastError: () => __host_http_last_error(),
                },
                sse: {
                  connect: (url, opts) => {
                    const o = opts || {};
                    return __host_sse_connect(url, o.headers || {}, o.timeoutMs || 0, o.method || 'GET', utf8(o.body));
                  },
                  close: (id) => __host_sse_close(id),
                },
                network: { check: (url) => __host_network_check(url) },
                quickSend: { list: () => __host_quicksend_list() },
                ui: { toast: (t) => __host_toast(utf8(String(t))) },
                clipboard: { copy: (t) => __host_clipboard_copy(utf8(String(t))), read: () => __host_clipboard_read() },
                blob: { release: (id) => __host_blob_release(id) },
                gzip: (data) => __host_gzip(utf8(data)),
                gunzip: (data) => __host_gunzip(data),
                resources: { list: (dir) => __host_resource_names(dir ?? '') },
                asr: {
                  partial: (t) => __host_asr_partial(utf8(String(t))), final: (t) => __host_asr_final(utf8(String(t))),
                  error: (m) => __host_asr_error(utf8(String(m))),
                },
                reportError: (m) => __host_report_error(utf8(String(m))),
              };
            })();
        """.trimIndent()

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** JS values as plain Kotlin: maps, lists, strings, booleans, whole numbers as Long, bytes as ByteArray. */
        fun jsToKotlin(value: Any?): Any? = when (value) {
            null, Unit -> null
            is Map<*, *> -> value.entries.associate { it.key.toString() to jsToKotlin(it.value) }
            is List<*> -> value.map { jsToKotlin(it) }
            is Array<*> -> value.map { jsToKotlin(it) }
            is UByteArray -> value.asByteArray().copyOf()
            is Double -> if (value % 1.0 == 0.0 && value >= Long.MIN_VALUE && value <= Long.MAX_VALUE) value.toLong() else value
            is Float -> jsToKotlin(value.toDouble())
            is Int -> value.toLong()
            else -> value
        }

        /** A JSON value as plain Kotlin, as [jsToKotlin] gives JS values. */
        fun jsonToKotlin(e: JsonElement): Any? = when (e) {
            is JsonNull -> null
            is JsonObject -> e.mapValues { jsonToKotlin(it.value) }
            is JsonArray -> e.map { jsonToKotlin(it) }
            is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull
        }

        /** [values] as a JS argument list. */
        fun jsArgs(values: List<Any?>): String = values.joinToString(", ") { jsLiteral(it) }

        private fun jsLiteral(value: Any?): String = when (value) {
            null -> "null"
            is String -> asciiJson(value)
            is Boolean -> value.toString()
            is Number -> if (value is Double && !value.isFinite()) "null" else value.toString()
            is ByteArray -> "new Uint8Array([${value.joinToString(",") { (it.toInt() and 0xff).toString() }}])"
            is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { asciiJson(it.key.toString()) + ": " + jsLiteral(it.value) }
            is Iterable<*> -> value.joinToString(", ", "[", "]") { jsLiteral(it) }
            is Array<*> -> value.joinToString(", ", "[", "]") { jsLiteral(it) }
            else -> asciiJson(value.toString())
        }

        /** [text] as a JS string literal in plain ASCII. */
        private fun asciiJson(text: String): String {
            val quoted = JsonPrimitive(text).toString()
            val out = StringBuilder(quoted.length)
            for (c in quoted) if (c.code < 0x7f) out.append(c) else out.append("\\u%04x".format(c.code))
            return out.toString()
        }

        private fun toBytes(value: Any?): ByteArray? = when (value) {
            null -> null
            is ByteArray -> value
            is UByteArray -> value.asByteArray()
            is String -> value.toByteArray(Charsets.UTF_8)
            is Array<*> -> ByteArray(value.size) { (value[it] as? Number)?.toInt()?.toByte() ?: 0 }
            is List<*> -> ByteArray(value.size) { (value[it] as? Number)?.toInt()?.toByte() ?: 0 }
            else -> null
        }

        private fun posted(block: () -> Any?): Any? {
            mainHandler.post { runCatching(block).onFailure { Log.w(TAG, "host call failed", it) } }
            return null
        }

        // Sync host functions, by id (see SYNC_BINDINGS).

        fun handler0(runtime: JsScriptRuntime, args: Array<Any?>): Any? =
            JsScriptRuntimeExternalSyntheticLambda6(runtime, runtime.str(args, 1), (args.getOrNull(0) as? Number)?.toInt()?.coerceIn(0, 3) ?: 1).invoke()

        fun handler1(runtime: JsScriptRuntime, args: Array<Any?>): Any? = runtime.configStore?.get(runtime.str(args, 0))

        fun handler2(runtime: JsScriptRuntime, args: Array<Any?>): Any? {
            runtime.configStore?.set(runtime.str(args, 0), args.getOrNull(1)?.let { runtime.str(args, 1) })
            return null
        }

        fun handler3(runtime: JsScriptRuntime, args: Array<Any?>): Any? = runtime.configStore?.keys()?.sorted() ?: emptyList<String>()

        fun handler4(runtime: JsScriptRuntime, args: Array<Any?>): Any? = JsScriptRuntimeExternalSyntheticLambda8(runtime, 0).invoke()

        fun handler5(runtime: JsScriptRuntime, args: Array<Any?>): Any? {
            val api = runtime.sseHostApi ?: return -1
            // -1 until connect gives the id: a refused connect reports its error at once and gives -1.
            val session = arrayOf(-1)
            val timeoutMs = (args.getOrNull(2) as? Number)?.toInt()?.takeIf { it > 0 }
            val method = runtime.str(args, 3).ifEmpty { "GET" }
            val id = api.connect(runtime.str(args, 0), runtime.headersFrom(args.getOrNull(1)), StreamedSseListener(session, runtime), timeoutMs, method, runtime.bytes(args, 4))
            session[0] = id
            return id
        }

        fun handler6(runtime: JsScriptRuntime, args: Array<Any?>): Any? {
            (args.getOrNull(0) as? Number)?.let { runtime.sseHostApi?.close(it.toInt()) }
            return null
        }

        fun handler7(runtime: JsScriptRuntime, args: Array<Any?>): Any? = runtime.httpHostApi?.lastError()

        fun handler8(runtime: JsScriptRuntime, args: Array<Any?>): Any? =
            (runtime.httpHostApi as? PolicyChecked)?.policyError(runtime.str(args, 0))

        fun handler9(runtime: JsScriptRuntime, args: Array<Any?>): Any? = posted(JsScriptRuntimeExternalSyntheticLambda6(runtime, runtime.str(args, 0), 4))

        fun handler10(runtime: JsScriptRuntime, args: Array<Any?>): Any? = posted(JsScriptRuntimeExternalSyntheticLambda6(runtime, runtime.str(args, 0), 5))

        fun handler11(runtime: JsScriptRuntime, args: Array<Any?>): Any? = JsScriptRuntimeExternalSyntheticLambda6(runtime, runtime.str(args, 0), 6).invoke()

        fun handler12(runtime: JsScriptRuntime, args: Array<Any?>): Any? = JsScriptRuntimeExternalSyntheticLambda8(runtime, 1).invoke()

        fun handler13(runtime: JsScriptRuntime, args: Array<Any?>): Any? {
            runtime.blobStore?.release(runtime.str(args, 0))
            return null
        }

        fun handler14(runtime: JsScriptRuntime, args: Array<Any?>): Any? = runtime.asrListener?.onPartialResult(runtime.str(args, 0))

        fun handler15(runtime: JsScriptRuntime, args: Array<Any?>): Any? = runtime.asrListener?.onFinalResult(runtime.str(args, 0))

        fun handler16(runtime: JsScriptRuntime, args: Array<Any?>): Any? = runtime.asrListener?.onError(runtime.str(args, 0))

        // Host actions that take one text: console levels 0-3, toast, copy, error report.

        fun textHandler0(runtime: JsScriptRuntime, text: String): Any? = Log.d(TAG, "[${runtime.pluginId}] $text")

        fun textHandler1(runtime: JsScriptRuntime, text: String): Any? = Log.i(TAG, "[${runtime.pluginId}] $text")

        fun textHandler2(runtime: JsScriptRuntime, text: String): Any? = Log.w(TAG, "[${runtime.pluginId}] $text")

        fun textHandler3(runtime: JsScriptRuntime, text: String): Any? = Log.e(TAG, "[${runtime.pluginId}] $text")

        fun textHandler4(runtime: JsScriptRuntime, text: String): Any? =
            runtime.appContext?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }

        fun textHandler5(runtime: JsScriptRuntime, text: String): Any? =
            runtime.appContext?.getSystemService(android.content.ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText(runtime.pluginId, text))

        fun textHandler6(runtime: JsScriptRuntime, text: String): Any? =
            PluginErrorLog.logError(runtime.pluginId, "插件报告错误", text, null, ErrorCategory.SCRIPT_ERROR)

        // Host reads that take nothing: the quick-send list, the clipboard's text.

        fun noArgHandler0(runtime: JsScriptRuntime): Any? =
            runtime.quickSendHostApi?.list()?.map {
                mapOf("id" to it.id, "text" to it.text, "code" to it.code, "timestamp" to it.timestamp, "isPinned" to it.isPinned).toJsObject()
            } ?: emptyList<Any?>()

        fun noArgHandler1(runtime: JsScriptRuntime): Any? =
            runtime.appContext?.getSystemService(android.content.ClipboardManager::class.java)
                ?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
    }

    /** An HTTP host that can say, before any call, whether its policy lets a URL through. */
    interface PolicyChecked {
        fun policyError(url: String): String?
    }
}

/**
 * The JS object for an HTTP host call (a JsObject: a plain Kotlin map would reach JS as a `Map`):
 * `{ok, status, headers, text, blobId}`, or, when the host
 * refused or failed, `{ok: false, status: 0, error, code}` from its last error.
 */
internal fun buildHttpTableRespond(runtime: JsScriptRuntime, api: HttpHostApi?, resp: HttpResponse?): Any? {
    if (resp == null) {
        return mapOf(
            "ok" to false,
            "status" to 0,
            "error" to (api?.lastError() ?: "HTTP host unavailable"),
            "code" to (api?.lastErrorCode() ?: "E_NO_HOST"),
        ).toJsObject()
    }
    return mapOf(
        "ok" to resp.ok,
        "status" to resp.status,
        "headers" to resp.headers.toJsObject(),
        "text" to resp.text,
        "blobId" to resp.blobId,
    ).toJsObject()
}
