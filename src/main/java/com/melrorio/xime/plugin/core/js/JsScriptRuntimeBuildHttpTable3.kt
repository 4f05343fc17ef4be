/*
 * Backs JS `__host_http_download`: takes method, URL, headers and an optional timeout from the
 * arguments, runs the request on the IO dispatcher, and turns the outcome into the JS response
 * object.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.binding.AsyncFunctionBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 异步 InvokeHandler（下载到 blob）：参数 = [method, url, headersObj, timeoutMs?] */
internal class JsScriptRuntimeBuildHttpTable3<R>(private val p: JsScriptRuntime) : AsyncFunctionBinding<Any?> {
    override suspend fun invoke(args: Array<Any?>): Any? {
        // Missing, zero or negative timeouts become null, so the bootstrap's default of 0 means no
        // timeout is passed.
        val timeoutMs = (args.getOrNull(3) as? Number)?.toInt()?.takeIf { it > 0 }
        val api = p.httpHostApi
        val resp = api?.let {
            withContext(Dispatchers.IO) { buildHttpTable3Response(it, p.str(args, 0), p.str(args, 1), p.headersFrom(args.getOrNull(2)), timeoutMs) }
        }
        // Without an HTTP host, resp stays null and JS gets `{ok: false, status: 0}` with code
        // E_NO_HOST.
        return buildHttpTableRespond(p, api, resp)
    }
}
