/*
 * Bridges an asynchronous script call to the host HTTP request API. It reads the method, URL,
 * headers, optional body and timeout from the argument array, runs the request on the IO
 * dispatcher, and passes the outcome to buildHttpTableRespond.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.binding.AsyncFunctionBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 异步 InvokeHandler：参数 = [method, url, headersObj, body?, timeoutMs?] */
internal class JsScriptRuntimeBuildHttpTable1<R> (
    private val p: JsScriptRuntime
) : AsyncFunctionBinding<Any?> {
    override suspend fun invoke(args: Array<Any?>): Any? {
        val method = p.str(args, 0)
        val url = p.str(args, 1)
        val headers = p.headersFrom(args.getOrNull(2))
        val body = p.bytes(args, 3)
        // A timeout that is missing, not a number, or zero or below becomes null; fractions are
        // truncated, so 2500.7 gives 2500.
        val timeoutMs = (args.getOrNull(4) as? Number)?.toInt()?.takeIf { it > 0 }
        val api = p.httpHostApi
        // With no httpHostApi, no request is made and both api and resp reach
        // buildHttpTableRespond as null.
        val resp = api?.let { it -> withContext(Dispatchers.IO)  { it.request(method, url, headers, body, timeoutMs) } }
        return buildHttpTableRespond(p, api, resp)
    }
}
