/*
 * Follows the same flow as the request binding, but for uploads. Argument 3 is read as a string
 * blob id instead of a body. The host API's upload call runs on the IO dispatcher, and
 * buildHttpTableRespond turns the response, or its absence, into the returned value.
 */
package com.melrorio.xime.plugin.core.js

import com.dokar.quickjs.binding.AsyncFunctionBinding
import com.melrorio.xime.plugin.core.js.http.HttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class JsScriptRuntimeBuildHttpTable2<R> (
    private val p: JsScriptRuntime
) : AsyncFunctionBinding<Any?> {
    override suspend fun invoke(args: Array<Any?>): Any? {

        val method = p.str(args, 0)
        val url = p.str(args, 1)
        val headers = p.headersFrom(args.getOrNull(2))
        val blobId = p.str(args, 3)
        // A timeout that is absent, non-numeric or not positive becomes null, for example 0 or -5.
        val timeoutMs = (args.getOrNull(4) as? Number)?.toInt()?.takeIf { it > 0 }
        val api = p.httpHostApi

        var resp: HttpResponse? = null
        // Without a host API, resp stays null and no upload is attempted.
        if (api != null)  {
            resp = api.run {
                withContext(Dispatchers.IO) {
                    this@run.upload(method, url, headers, blobId, timeoutMs)
                }
            }
        }

        return buildHttpTableRespond(p, api, resp)
    }
}
