/*
 * Async JS binding that lists resource names under the directory given as the first argument, with
 * the lookup run on the IO dispatcher.
 */
package com.melrorio.xime.plugin.core.js

import com.melrorio.xime.compat.AsyncFunctionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 插件资源名列表：在 IO 线程上列出第一个参数所指目录下的资源名。 */
internal class ResourceNamesBinding(private val runtime: JsScriptRuntime) : AsyncFunctionBinding {
  override suspend fun invoke(args: Array<Any?>): Any? {
    val names = withContext(Dispatchers.IO) { runtime.api.resourceList(runtime.str(args, 0)) }
    // This binding builds no failure result itself; an exception from resourceList propagates out
    // of invoke.
    return runtime.asyncResult<List<String>>(true, "E_IO", null, names)
  }
}
