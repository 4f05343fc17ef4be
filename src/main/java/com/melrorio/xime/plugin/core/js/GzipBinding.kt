/*
 * Async JS binding that gzips the bytes in the first argument on the IO dispatcher and wraps the
 * outcome in the runtime's async result form.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.AsyncFunctionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 压缩：返回 gzip 压缩后的字节。 */
internal class GzipBinding(private val runtime: JsScriptRuntime) : AsyncFunctionBinding {
  override suspend fun invoke(args: Array<Any?>): Any? {
    // A missing or unreadable first argument fails at once with E_INVALID, before any IO work.
    val data = runtime.bytes(args, 0) ?: return runtime.asyncResult<UByteArray>(false, "E_INVALID", "gzip 输入为空")
    val out = withContext(Dispatchers.IO) { runtime.gzip(data) }
    // A null from gzip becomes an E_IO failure; otherwise the compressed bytes are returned.
    return out?.let { runtime.asyncResult(true, "E_IO", null, it) }
        ?: runtime.asyncResult<UByteArray>(false, "E_IO", "gzip 失败")
  }
}
