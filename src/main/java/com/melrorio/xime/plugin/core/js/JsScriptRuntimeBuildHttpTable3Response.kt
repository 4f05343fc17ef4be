/*
 * A thin suspending wrapper that forwards method, URL, headers and timeout to the host API's
 * download call and returns its nullable response as is.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.plugin.core.js.http.HttpHostApi
import com.melrorio.xime.plugin.core.js.http.HttpResponse

internal suspend fun buildHttpTable3Response(api: HttpHostApi, method: String, url: String, headers: Map<String, String>, timeoutMs: Int?) : HttpResponse? {
     return api.download(method, url, headers, timeoutMs)
}
