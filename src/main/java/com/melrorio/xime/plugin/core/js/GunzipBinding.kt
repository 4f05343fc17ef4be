/*
 * Async JS binding that gunzips the bytes in the first argument on the IO dispatcher and wraps the
 * outcome in the runtime's async result form.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.AsyncFunctionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 解压：返回 gzip 解压后的字节。 */
internal class GunzipBinding(private val runtime: JsScriptRuntime) : AsyncFunctionBinding {
  override suspend fun invoke(args: Array<Any?>): Any? {
    // A missing or unreadable first argument fails at once with E_INVALID, before any IO work.
    val data = runtime.bytes(args, 0) ?: return runtime.asyncResult<UByteArray>(false, "E_INVALID", "gunzip 输入为空")
    val out = withContext(Dispatchers.IO) { runtime.gunzip(data) }
    // A null from gunzip becomes an E_IO failure; otherwise the decompressed bytes are returned.
    return out?.let { runtime.asyncResult(true, "E_IO", null, it) }
        ?: runtime.asyncResult<UByteArray>(false, "E_IO", "解压失败（数据非法）")
  }
}
