/*
 * Exposes a host HTTP request to JS as an async binding. The runtime parses the arguments, the
 * request runs on the IO dispatcher when an HttpHostApi is present, and runtime.respond builds the
 * result.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.binding.AsyncFunctionBinding
import com.melrorio.xime.compat.JsScriptRuntime
import com.melrorio.xime.plugin.core.js.http.HttpHostApi
import com.melrorio.xime.plugin.core.js.http.HttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * JS 侧 HTTP 请求绑定：参数为 (url, method, headers, timeoutMs)。
 * host 已注入 [HttpHostApi] 时在 IO 调度器上发出请求，最后由 runtime 组装返回值
 * （未注入时以空响应交给 runtime 处理）。
 */
public class BuildHttpTableBinding<R : Any>(private val runtime: JsScriptRuntime<R>) : AsyncFunctionBinding<Any?> {
    override suspend fun invoke(args: Array<Any?>): Any? {
        val url = runtime.str(args, 0)
        val method = runtime.str(args, 1)
        val headers = runtime.headersFrom(args.getOrNull(2))
        // 非正数的超时视为未指定
        val timeoutMs = (args.getOrNull(3) as? Number)?.toInt()?.takeIf { it > 0 }
        val api: HttpHostApi? = runtime.httpHostApi
        var response: HttpResponse? = null
        if (api != null) {
            // The binding suspends until request returns; an exception it throws propagates out of
            // invoke.
            response = withContext(Dispatchers.IO) { api.request(url, method, headers, timeoutMs) }
        }
        return runtime.respond(api, response)
    }
}
