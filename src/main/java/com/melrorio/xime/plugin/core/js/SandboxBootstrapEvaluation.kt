/*
 * Runs sandbox bootstrap code in the runtime's engine under the file name _bootstrap.js and
 * returns the evaluated value to the suspending caller.
 */
package com.melrorio.xime.plugin.core.js

import kotlin.reflect.typeOf

/**
 * 在 [JsScriptRuntime] 的 quickjs 引擎中以 `_bootstrap.js` 为文件名执行引导代码，返回其结果。
 */
internal class SandboxBootstrapEvaluation(private val runtime: JsScriptRuntime, private val code: String) {
  @OptIn(ExperimentalApi::class)
  suspend fun evaluate(): Any? {
    val js = runtime.engine
    val raw = js.evaluateInternal(code, "_bootstrap.js", false)
    // The fallback block ends by yielding the raw evaluated value, so on that path the caller gets
    // the engine value itself.
    val result =
      castValueOr(raw, typeOf<Any?>()) { value ->
        js.typeConverters.convert(
          value,
          typeOfInstance(js.typeConverters, value),
          typeOf<Any?>(),
        )
        value
      }
    return result
  }
}
